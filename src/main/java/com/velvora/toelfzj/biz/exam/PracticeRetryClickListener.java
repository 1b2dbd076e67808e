/*
 * Click handler that passes control to the fragment's exitPractice, with no checks or tracking of
 * its own.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class PracticeRetryClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;

    PracticeRetryClickListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.exitPractice();
    }
}
