/*
 * Click handler that leaves the answer-analysis view by calling the fragment's exitAnalysis on
 * every click, with no checks of its own.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class AnswerAnalyzeClickListener implements View.OnClickListener {
    final AnswerAnalyzeFragment fragment;

    AnswerAnalyzeClickListener(AnswerAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.exitAnalysis();
    }
}
