/*
 * No button of the quit dialog. It logs a tracking event and cancels the dialog, and the exercise
 * keeps running.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class QuitNoListener implements View.OnClickListener {
    final ExamExerciseFragment fragment;
    final Dialog dialog;

    QuitNoListener(ExamExerciseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.context, "readExam_quitYesOrNo_no");
        dialog.cancel();
    }
}
