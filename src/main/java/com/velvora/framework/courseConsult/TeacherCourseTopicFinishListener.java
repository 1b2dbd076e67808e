/*
 * Click handler that closes its TeacherCourseTopicActivity by calling finish, whatever view was
 * clicked.
 */
package com.velvora.framework.courseConsult;

import android.view.View;

class TeacherCourseTopicFinishListener implements View.OnClickListener{

    final TeacherCourseTopicActivity activity;

    TeacherCourseTopicFinishListener(TeacherCourseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
