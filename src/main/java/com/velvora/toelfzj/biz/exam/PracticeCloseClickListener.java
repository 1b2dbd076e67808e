/*
 * Close button for practice. It saves progress through the fragment and then finishes the host
 * activity, and it does nothing when the fragment has no activity.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class PracticeCloseClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;

    PracticeCloseClickListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            fragment.saveProgress();
            fragment.getActivity().finish();
        }
    }
}
