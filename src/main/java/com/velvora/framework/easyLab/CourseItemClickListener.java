/*
 * Opens course details for the tapped row of the Easy Lab list, reading the bean from the
 * activity's courses list by position.
 */
package com.velvora.framework.easyLab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.model.EasyLabCourseBean;

/**
 * Easy Lab教室列表课程项点击事件监听
 *
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
	
	final EasyLabListActivity activity;
	
	CourseItemClickListener(EasyLabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Guards against a list that is null or too short for the tapped position, for example
		// position 5 when there are only 5 courses.
		if(activity.courses == null || activity.courses.size() <= position) {
			return;
		}
		
		Intent intent = new Intent(activity,CourseDetailActivity.class);
		EasyLabCourseBean courseBean = activity.courses.get(position);
		// Appending an empty string turns the id into a String extra, whatever its declared type.
		intent.putExtra("course_id", courseBean.getCourse_id()+"");
		activity.startActivity(intent);
	}

}
