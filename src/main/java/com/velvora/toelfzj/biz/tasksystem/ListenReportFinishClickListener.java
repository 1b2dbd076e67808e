/*
 * Handles the report's finish button: it always logs a finish event, then branches on listenType.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.StudyTimer;

class ListenReportFinishClickListener implements View.OnClickListener {
    final ListenReportFragment fragment;

    ListenReportFinishClickListener(ListenReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(this.fragment.getActivity(), "task_listenTpo_finish");
        // For any listenType other than 3, the study timer computes elapsed time before
        // proceedAfterTask runs; type 3 only closes the report.
        if (this.fragment.listenType != 3) {
            StudyTimer.getInstance().computeElapsed();
            this.fragment.proceedAfterTask();
            return;
        }
        this.fragment.closeReport();
    }
}
