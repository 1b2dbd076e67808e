/*
 * Opens the test-report screen for one row of the learning-progress list. It logs an analytics
 * event, takes the report at the stored position from either the listening or the reading report
 * list depending on the fragment's content type, and starts a BaseActivity intent carrying the
 * report, a from-test flag and the type.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.TestReports;
import com.velvora.toelfzj.Models.UserStatsData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

 class TestReportClickListener implements View.OnClickListener{
    final UserStatsData data;
    final LearningProcessContentFragment fragment;
    final int position;

     TestReportClickListener(LearningProcessContentFragment contentFragment, UserStatsData statsData, int index){

        fragment = contentFragment;
        data = statsData;
        position = index;
    }

    public void onClick(View view){

        EventTracker.onEvent(fragment.getActivity(), "test_learningProg_testReport");

        Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_testreport);

        TestReports report;

        // A contentType of 0 reads the listening reports and any other value reads the reading
        // reports; position must be within that list's range.
        if (fragment.contentType == 0)
            report = (data.data.listening_data.test_reports.get(position));
        else
            report = (data.data.reading_data.test_reports.get(position));

        intent.putExtra("report_value_key", report);
        // isFromTest is true when the title lacks the 阶段 marker, so a title that contains it
        // yields false.
        intent.putExtra("isFromTest", !report.title.contains("阶段"));

        intent.putExtra("report_value_type_key", fragment.contentType);
        fragment.startActivity(intent);
    }
}
