/*
 * Handles taps on the teacher topic list. It opens CourseDetailActivity for the tapped course and
 * passes the course id as a string extra named "course_id".
 */
package com.velvora.framework.courseConsult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.framework.coursedetail.CourseDetailActivity;

class TeacherCourseTopicItemClickListener implements AdapterView.OnItemClickListener{

    final TeacherCourseTopicActivity activity;

    TeacherCourseTopicItemClickListener(TeacherCourseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // position 0 is the list header
        if (i == 0) {
            return;
        }
        // Position i maps to topics[i - 1] because of the header, so size >= i keeps that index in
        // range. For example, i = 1 opens topics[0].
        if (activity.topics != null && activity.topics.size() >= i) {
            Intent intent = new Intent(activity.context, CourseDetailActivity.class);
            intent.putExtra("course_id", "" + activity.topics.get(i - 1).getCourse_id());
            activity.startActivity(intent);
        }
    }
}
