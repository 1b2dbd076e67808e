/*
 * Handles a tap on one course row of the teacher detail screen, choosing where to go by login
 * state. Logged-in users open the course detail screen for this course. Others are sent to
 * registration when a network is available, and are shown a network error toast when it is not.
 */
package com.velvora.framework.theMaster;

import android.content.Intent;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.R;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.model.TeacherCourseData;
import com.velvora.login.RegisterActivity;

class CourseClickListener implements View.OnClickListener {
	final TeacherDetailActivity activity;
	final TeacherCourseData course;

	CourseClickListener(TeacherDetailActivity activity, TeacherCourseData course) {
		this.activity = activity;
		this.course = course;
	}

	@Override
	public
	void onClick(View v) {
		if (UserInfo.getInstance(activity).isLogin()) {
            Intent intent = new Intent(activity, CourseDetailActivity.class);
            // The id is passed as a string extra, so a numeric course id of 17 arrives as "17".
            intent.putExtra("course_id", course.getCourse_id() + "");
            activity.startActivity(intent);
        } else {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
            } else {
                ErrorToaster.show(activity, R.string.network_error);
            }
        }
	}
}
