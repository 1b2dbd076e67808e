/*
 * Click handler that asks the listening practice fragment to show its quit dialog instead of
 * leaving directly.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

    final ExamListeningPracticeFragment fragment;

    PauseClickListener(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showQuitDialog();
    }
}
