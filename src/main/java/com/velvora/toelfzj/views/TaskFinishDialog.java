package com.velvora.toelfzj.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.utils.ActivityStack;

/**
 * Shown when the last task of the day is done: the day's study time and the share of this task's
 * questions answered right. Its button closes every screen down to the main one.
 */
public class TaskFinishDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String taskId;
    private long finishTime;

    public TaskFinishDialog(Activity activity, int style, String taskType, String taskId) {
        super(activity, style);
        this.activity = activity;
        this.taskId = taskId;
        setContentView(R.layout.layout_task_finish_dialog);
        setCancelable(false);
        findViewById(R.id.btn_finish_ok).setOnClickListener(this);
    }

    /** The day's study time in milliseconds. */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /** Works out the task's correct rate from its stored answers and shows the dialog. */
    public void getTaskCorrentRate() {
        String uid = UserInfo.getInstance(activity).userId + "";
        TaskQuestionDao dao = new TaskQuestionDao(activity);
        int total = dao.getQuestions(uid, taskId).size();
        int right = dao.getQuestionsByRight(uid, taskId, true).size();
        long minutes = Math.max(1, Math.round(finishTime / 60000.0));
        ((TextView) findViewById(R.id.tv_finish_time)).setText(activity.getString(R.string.task_finish_time, minutes));
        TextView rateText = (TextView) findViewById(R.id.tv_correct_rate);
        if (total > 0) {
            rateText.setText(activity.getString(R.string.task_finish_rate, right * 100 / total));
        } else {
            rateText.setVisibility(View.GONE);
        }
        if (!activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        ActivityStack.getInstance().finishNonMainActivities();
    }
}
