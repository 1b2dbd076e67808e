/*
 * Finishes the test report's host activity on click; getActivity must be non-null at that moment.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
   final TestReportFragment fragment;

    FinishClickListener(TestReportFragment testReportFragment) {
        this.fragment=testReportFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
