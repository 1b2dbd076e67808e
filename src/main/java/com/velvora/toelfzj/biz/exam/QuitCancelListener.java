/*
 * Cancel button of the quit dialog: logs the "no" analytics event with the fragment's context,
 * then cancels the dialog and leaves the player and activity untouched.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class QuitCancelListener implements View.OnClickListener {

    final ExamListeningPracticeFragment fragment;
    final Dialog dialog;

    QuitCancelListener(ExamListeningPracticeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.context, "listenExam_quitYesOrNot_no");
        dialog.cancel();
    }
}
