/*
 * Runs when the reading time-up dialog's button is pressed. It closes the dialog, logs a tracking
 * event, opens the test report screen flagged as coming from a test with report type 1, and
 * finishes the current activity.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.BaseListener;
import com.velvora.toelfzj.views.AppWarnDialog;

class TestReadTimeUpDialogListener extends BaseListener {

    final TestReadCountDownTimer timer;
    final AppWarnDialog timeUpDialog;

    TestReadTimeUpDialogListener(TestReadCountDownTimer timer, AppWarnDialog timeUpDialog) {
        this.timer = timer;
        this.timeUpDialog = timeUpDialog;
    }

    @Override
    public void onFinish() {
        this.timeUpDialog.cancel();

        if (timer.fragment.getActivity() == null)
            return;

        EventTracker.onEvent(timer.fragment.getActivity(), "task_readMiniTest_testResult");

        //显示阅读测试报告
        Intent intent = BaseActivity.createIntent(timer.fragment.getActivity(), R.layout.fragment_testreport);
        intent.putExtra("isFromTest", true);
        intent.putExtra("report_value_type_key", 1);
        timer.fragment.getActivity().startActivity(intent);
        // The test activity is finished after the report starts, so going back does not return to
        // the expired test.
        timer.fragment.getActivity().finish();
    }
}
