/*
 * Click handler that sets the host activity's result to RESULT_OK and then finishes it, closing
 * the listening practice screen.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Activity;
import android.view.View;

/**
 * 退出听力训练
 */
class ExitClickListener implements View.OnClickListener {

    final ExamListeningPracticeFragment fragment;

    ExitClickListener(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}
