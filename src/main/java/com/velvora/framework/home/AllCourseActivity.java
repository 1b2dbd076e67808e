/*
 * Screen that lists all courses from the course index request, with a back button, and opens
 * course details when a row is tapped. The adapter is attached to the list at once, holding the
 * still-empty courses list, and loading starts at the end of initViews. AllCourseCallback, built
 * with this activity, handles the response.
 */
package com.velvora.framework.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.model.AllCourseBean;

import java.util.ArrayList;
import java.util.List;

public class AllCourseActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{
	
	private ImageView backButton;
	private ListView courseList;

	/**
	 * courses, adapter and progressDialog are package-visible so the callback in the same package
	 * can reach them.
	 */
	List<AllCourseBean> courses;
	AllCourseAdapter adapter;
	ProgressDialog progressDialog;
	
	private RequestCallback loadCallback = new AllCourseCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_course_all_course);
		
		progressDialog = DialogUtil2.createProgressDialog(this);
		
		// Created before initViews, which hands this list to the adapter and starts the load.
		courses = new ArrayList<AllCourseBean>();

		initViews();
	}
	
	private void initViews() {
		
		backButton = (ImageView)findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		
		//课程列表
		courseList = (ListView)findViewById(R.id.lv_course);
		adapter = new AllCourseAdapter(this);
		adapter.setCourses(courses);
		courseList.setAdapter(adapter);
		courseList.setOnItemClickListener(this);
		
		//加载课程列表
		loadCourses();
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_back) {
			finish();
		}
	}
	
	
	//加载课程列表
	private void loadCourses() {
		CourseApi.getCourseIndex(this, loadCallback);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception here, such as a position past the end of courses, is swallowed, and no
		// screen opens.
		try {
			AllCourseBean courseBean = courses.get(position);
			Intent intent = new Intent(this,CourseDetailActivity.class);
			intent.putExtra("course_id", courseBean.course_id);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

}
