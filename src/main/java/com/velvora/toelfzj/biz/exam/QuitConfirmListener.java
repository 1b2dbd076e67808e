/*
 * Confirm button of the quit dialog. It logs the "yes" event. Then, only while the fragment is
 * attached, it cancels the dialog, stops the media player and clears the field, and closes the
 * activity with RESULT_OK.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.LearningProgressPrefs;

/**
 * 退出听力训练
 */
class QuitConfirmListener implements View.OnClickListener {

    final ExamListeningPracticeFragment fragment;
    final Dialog dialog;

    QuitConfirmListener(ExamListeningPracticeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.context, "listenExam_quitYesOrNot_yes");

        // When the fragment is detached, only the event is logged; the dialog stays open.
        if (fragment.getActivity() != null) {
            dialog.cancel();

            if (fragment.mediaPlayer != null) {
                fragment.mediaPlayer.stop();
                fragment.mediaPlayer = null;
            }

            LearningProgressPrefs.getLearningProcessFlag(fragment.getActivity());

            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
