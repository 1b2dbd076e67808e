/*
 * Yes button of the quit dialog. It logs a tracking event, closes the dialog and ends the
 * exercise's activity.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class QuitYesListener implements View.OnClickListener {
    final ExamExerciseFragment fragment;
    final Dialog dialog;

    QuitYesListener(ExamExerciseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.context, "readExam_quitYesOrNo_yes");
        dialog.cancel();
        if (fragment.getActivity() != null) {
            // RESULT_OK is set before finish so the caller receives it in onActivityResult.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
