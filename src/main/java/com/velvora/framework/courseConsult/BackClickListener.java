/*
 * Closes the course package screen on click by calling finish on the activity given at
 * construction.
 */
package com.velvora.framework.courseConsult;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CoursePackageActivity activity;

    BackClickListener(CoursePackageActivity coursePackageActivity) {
        activity = coursePackageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
