package com.velvora.toelfzj.biz.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Joins the course: opens its live room, and tells the course list to load the schedule again.
 */
class JoinCourseClickListener implements View.OnClickListener {
    final CourseDetailFragment fragment;

    JoinCourseClickListener(CourseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent it = new Intent(activity, RtPlayActivity.class);
        it.putExtra("number", activity.getIntent().getStringExtra("number"));
        activity.startActivity(it);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
