/*
 * When the reading countdown ends, this sets the time view to zero and reports the timeout. For
 * the reading task type it submits completion with the full time limit, resets the per-user stored
 * time, and shows a non-cancelable dialog that leads to the report. Any other type only reports a
 * pretest timeout. Each tick writes the formatted remaining milliseconds into the time view.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.TickTimer;
import com.velvora.toelfzj.views.AppWarnDialog;

class TestReadCountDownTimer extends TickTimer {

    final TestReadMainFragment fragment;

    TestReadCountDownTimer(TestReadMainFragment fragment, long millisInFuture) {
        super(millisInFuture);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // The cast to int keeps the value only up to Integer.MAX_VALUE milliseconds, about 24.8
        // days.
        fragment.timeView.setText(StringUtils.formatTime((int) millisUntilFinished));
    }

    @Override
    public void onFinish() {
        fragment.timeView.setText("00:00");
        LogUtil.logDebug("测评时间到了！！！");
        //上报测评超时数据

        if (fragment.taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(fragment.taskType.getTypeName())) {
            //侦测任务上报

            TaskRequests.submitTaskComplete(fragment.getActivity(), TestListenMainFragment.class.getName(),
                    fragment.taskBean.task_id + "", fragment.timeLimit / 1000L + "");

            // The key ends in the user id, so each user has a separate stored value, and this sets
            // it to 0 once time has run out.
            PrefsUtil.putLong(fragment.getActivity(),"read_niu_time_"+UserInfo.getInstance(fragment.getActivity()).userId,0L);

            if (fragment.getActivity() == null)
                return;
            AppWarnDialog timeUpDialog = new AppWarnDialog(fragment.getActivity(), R.style.customDialog);
            timeUpDialog.setOneButton(true);
            timeUpDialog.setMessage(R.string.test_time_over);
            timeUpDialog.setKnowButton(R.string.test_time_over_button);
            timeUpDialog.setCancelable(false);
            timeUpDialog.show();
            timeUpDialog.setListener(new TestReadTimeUpDialogListener(this, timeUpDialog));
        } else {
            //读测任务上报
            TaskRequests.reportPretestTimeout(fragment.getActivity(), TestListenMainFragment.class.getName(), "READING");
        }
    }
}
