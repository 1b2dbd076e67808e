/*
 * Close button on the summary screen that finishes the fragment's host activity directly.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class SummaryCloseClickListener implements View.OnClickListener {
    final ExamSummaryFragemnt fragment;

    SummaryCloseClickListener(ExamSummaryFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
