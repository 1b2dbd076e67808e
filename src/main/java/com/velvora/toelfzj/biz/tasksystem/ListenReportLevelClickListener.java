/*
 * Leaves the listening report for the test report screen and closes the current activity.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class ListenReportLevelClickListener implements View.OnClickListener {
    final ListenReportFragment fragment;

    ListenReportLevelClickListener(ListenReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(this.fragment.getActivity(), "task_listenMiniTest_levelReport");
        // The intent targets the testreport layout and carries report type 0 under
        // report_value_type_key.
        Intent intent = BaseActivity.createIntent(this.fragment.getActivity(), R.layout.fragment_testreport);
        intent.putExtra("report_value_type_key", 0);
        this.fragment.startActivity(intent);
        // Finishing after startActivity takes the current screen off the back stack, so pressing
        // back does not return to this report.
        this.fragment.getActivity().finish();
    }
}
