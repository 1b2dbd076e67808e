/*
 * Opens the course detail screen for a tapped row of the package list, after logging a click event
 * with the goods id and the course id.
 */
package com.velvora.framework.courseConsult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.coursedetail.CourseDetailActivity;

import java.util.Arrays;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CoursePackageActivity activity;

    CourseItemClickListener(CoursePackageActivity coursePackageActivity) {
        activity = coursePackageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Position 0 is the header view, so row n maps to courses index n - 1. For example,
        // position 3 needs at least 3 courses and reads courses.get(2). Clicks made before courses
        // are loaded do nothing.
        if (position != 0 && activity.courses != null && activity.courses.size() >= position) {
            EventTracker.onEvent(activity, "packageDetail_courseClick",
                    Arrays.asList("goods_id", "course_id",

                            "page_code"), Arrays.asList(activity.goodsId, activity
                            .courses.get(position - 1).getCourse_id(), "course_packageDetail"));

            Intent intent = new Intent(activity.context, CourseDetailActivity.class);
            intent.putExtra("course_id", activity.courses.get(position - 1)
                    .getCourse_id() + "");
            activity.startActivity(intent);
        }
    }
}
