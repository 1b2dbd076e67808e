/*
 * Handles a tap on one row of the task report list. It logs the choice, then opens the screen
 * built from fragment_fandu_practice_main with the adapter's task, read type 3 and the tapped
 * row's position as the starting index.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class ReportItemClickListener implements View.OnClickListener {
    final TaskReportAdapter adapter;
    final int position;

    ReportItemClickListener(TaskReportAdapter paramTaskReportAdapter, int paramInt) {
        this.adapter = paramTaskReportAdapter;
        this.position = paramInt;
    }

    public void onClick(View paramView) {
        EventTracker.onEvent(this.adapter.context, "task_readTpoReport_choose");
        Intent localIntent = BaseActivity.createIntent(this.adapter.context, R.layout.fragment_fandu_practice_main);
        // taskBean is read at click time, so a later setTaskBean call changes what an existing row
        // opens.
        localIntent.putExtra("task_bean_key", this.adapter.taskBean);
        localIntent.putExtra("read_type_key", 3);
        localIntent.putExtra("current_index", this.position);
        this.adapter.context.startActivity(localIntent);
    }
}
