/*
 * Retry button handler that calls the fragment's closeReport, the same step the finish handler
 * takes for listenType 3.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

class ListenReportRetryClickListener implements View.OnClickListener {
    final ListenReportFragment fragment;

    ListenReportRetryClickListener(ListenReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closeReport();
    }
}
