/*
 * Continue button on the answer-check screen. It hands over to the fragment's finishWithResult.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class ContinuePracticeClickListener implements View.OnClickListener {
    final CheckQuestionCorrectFragment fragment;

    ContinuePracticeClickListener(CheckQuestionCorrectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithResult();
    }
}
