/*
 * When the listening countdown ends, this sets the time view to zero and reports the timeout. For
 * the listening task type with a task bean, it submits completion and shows a non-cancelable
 * dialog that leads to the report; any other type only reports a pretest timeout. Each tick writes
 * the remaining milliseconds into the time view, formatted by StringUtils.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.TickTimer;
import com.velvora.toelfzj.views.AppWarnDialog;

class TestListenCountDownTimer extends TickTimer {

    final TestListenMainFragment fragment;

    TestListenCountDownTimer(TestListenMainFragment fragment, long millisInFuture) {
        super(millisInFuture);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        fragment.timeView.setText(StringUtils.formatTime((int) millisUntilFinished));
    }

    @Override
    public void onFinish() {
        fragment.timeView.setText("00:00");

        LogUtil.logDebug("测评时间到了！！！");
        //上报测评超时数据

        if (fragment.taskType != null && EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(fragment.taskType.getTypeName())) {
            //侦测任务上报
            if (fragment.taskBean != null) {
                // The duration is sent in whole seconds, so 90500 ms becomes "90". This call comes
                // before the activity check, so a detached fragment skips only the dialog, not the
                // report.
                TaskRequests.submitTaskComplete(fragment.getActivity(), TestListenMainFragment.class.getName(), fragment.taskBean.task_id + ""
                        , TestListenMainFragment.taskDurationMs / 1000 + "");

                if (fragment.getActivity() == null)
                    return;
                AppWarnDialog timeUpDialog = new AppWarnDialog(fragment.getActivity(), R.style.customDialog);
                timeUpDialog.setOneButton(true);
                timeUpDialog.setMessage(R.string.test_time_over);
                timeUpDialog.setKnowButton(R.string.test_time_over_button);
                timeUpDialog.setCancelable(false);
                timeUpDialog.show();
                // The listener is attached after show(). It later opens the report and finishes
                // this activity.
                timeUpDialog.setListener(new TestListenTimeUpDialogListener(this, timeUpDialog));
            }
        } else {
            //听测任务上报
            TaskRequests.reportPretestTimeout(fragment.getActivity(), TestListenMainFragment.class.getName(), "LISTENING");
        }
    }
}
