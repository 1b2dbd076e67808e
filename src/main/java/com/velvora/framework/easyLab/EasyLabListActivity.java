/*
 * Screen that lists Easy Lab courses for one course type, taken from the launching intent.
 * onCreate builds the progress dialog and the views, then requests the list. CourseLoadCallback,
 * created with this activity, later fills courses and attaches the adapter. The click listeners
 * read the same package-visible fields.
 */
package com.velvora.framework.easyLab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.EasyLabCourseBean;

import java.util.ArrayList;
import java.util.List;

public class EasyLabListActivity extends FragmentActivity {
	/**
	 * These fields are package-visible so the callback and listeners in the same package can reach
	 * them.
	 */
	Context context;
	ListView listView;
	CourseAdapter adapter;
	List<EasyLabCourseBean> courses;
	ProgressDialog progressDialog;
	
	private String courseTypeId;
	private RequestCallback loadCallback = new CourseLoadCallback(this);
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.classroom_easy_lab_list);
		
		context = this;		
		progressDialog = DialogUtil2.createProgressDialog(context);
		
		initViews();
		// Must run after initViews, which reads course_type_id from the intent into courseTypeId;
		// called any earlier, courseTypeId would still be null.
		loadCourses(courseTypeId);
	}
	
	private void initViews() {
		
		courses = new ArrayList<EasyLabCourseBean>();
		
		Intent intent = getIntent();
		courseTypeId = intent.getStringExtra("course_type_id");
		
		findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
		((TextView)findViewById(R.id.tv_titlebar_title)).setText("Easy Lab");

		listView = (ListView)findViewById(R.id.lv_easy_lab);
		adapter = new CourseAdapter(context);
		
		listView.setOnItemClickListener(new CourseItemClickListener(this));
	}
	
	private void loadCourses(String typeId) {
		CourseApi.getClassListByType(this, typeId, loadCallback);
	}
}
