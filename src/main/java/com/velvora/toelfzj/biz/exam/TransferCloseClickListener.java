/*
 * Close control for the transfer view. It logs a tracking event and then hides the view through
 * setBigViewVisible(false).
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class TransferCloseClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;

    TransferCloseClickListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(fragment.context, "readPractice_tranferClose");
        fragment.setBigViewVisible(false);
    }
}
