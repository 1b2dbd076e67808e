/*
 * Close button of the full-screen view in answer analysis. It asks the fragment to hide that view.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class CloseBigViewClickListener implements View.OnClickListener {
    final AnswerAnalyzeFragment fragment;

    CloseBigViewClickListener(AnswerAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setBigViewVisible(false);
    }
}
