/*
 * Long-click listener that counts presses in the activity's longClickCount and opens
 * AllCourseActivity once enough have been made, then starts counting again.
 */
package com.velvora.framework.coursedetail;

import android.content.Intent;
import android.view.View;

import com.velvora.framework.home.AllCourseActivity;

/**
 * DESC     隐藏入口，多次长按后进入全部课程页
 */
class HiddenEntryLongClickListener implements View.OnLongClickListener {
    final CourseDetailActivity activity;

    HiddenEntryLongClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Starting from a count of 0, the first four long clicks only raise the count to 4 and the
        // fifth opens the page and resets it; returning true consumes the long click.
        if (activity.longClickCount >= 4) {
            activity.longClickCount = 0;
            Intent intent = new Intent(activity, AllCourseActivity.class);
            activity.startActivity(intent);
        } else {
            activity.longClickCount += 1;
        }
        return true;
    }
}
