/*
 * Popup-window dismiss listener with an empty onDismiss, so dismissing the popup triggers no work
 * in the fragment.
 */
package com.velvora.toelfzj.biz.exam;

import android.widget.PopupWindow;

class TransferDismissListener implements PopupWindow.OnDismissListener {
    final ExamPracticeFragment fragment;

    TransferDismissListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {

    }
}
