/*
 * Receives popup-window dismissal for an AnswerAnalyzeFragment and holds a reference to that
 * fragment.
 */
package com.velvora.toelfzj.biz.exam;

import android.widget.PopupWindow;

class AnswerAnalyzeDismissListener implements PopupWindow.OnDismissListener {

    final AnswerAnalyzeFragment fragment;

    AnswerAnalyzeDismissListener(AnswerAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {

    }
}
