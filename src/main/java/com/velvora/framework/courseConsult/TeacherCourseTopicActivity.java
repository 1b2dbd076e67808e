/*
 * Shows the course list for one topic. initViews reads topic_id from the intent, binds the back
 * button, banner layout and list, and adds a header row. onCreate then asks CourseApi for the
 * topic's class list with requestCallback. The view and data fields are package-private, so the
 * callback and listeners built with this activity can reach them.
 */
package com.velvora.framework.courseConsult;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.CourseTopicBean;
import com.velvora.framework.model.TeacherTopicBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeacherCourseTopicActivity extends FragmentActivity {

	Context context;

	RelativeLayout contentLayout;
	ListView listView;
	private LinearLayout headerView;
	ImageView avatarImage;
	TextView teacherNameText;
	CourseTopicAdapter adapter;
	List<CourseTopicBean> topics;
	TeacherTopicBean teacher;

    /** 进度条 */
    ProgressDialog progressDialog;

    DisplayImageOptions imageOptions;

	/**
	 * 专题ID
	 */
	private String topicId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_topic);
		context = this;
		progressDialog = DialogUtil2.createProgressDialog(context);
		imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);
		// initViews sets topicId, so it must run before the request that sends it.
		initViews();
		requestTopicDetail(topicId);
	}

	private void initViews() {
		topicId = getIntent().getStringExtra("topic_id");
		View backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(new TeacherCourseTopicFinishListener(this));
		contentLayout = (RelativeLayout) findViewById(R.id.rl_header);
		listView = (ListView) findViewById(R.id.lv_course);
		// Reuses the course package header layout, so the teacher name goes into its description
		// text view and the avatar goes into its image view.
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_activity_course_package, null);
		teacherNameText = (TextView) headerView.findViewById(R.id.tv_contents_course_package);
		avatarImage = (ImageView) headerView.findViewById(R.id.iv_image);
		// The header becomes list position 0, ahead of any adapter rows.
		listView.addHeaderView(headerView);
		adapter = new CourseTopicAdapter(context);
		listView.setOnItemClickListener(new TeacherCourseTopicItemClickListener(this));
	}

	/**
	 * 根据专题ID请求专题详情
	 */
	private void requestTopicDetail(String topicId) {
		// requestCallback is a field initializer, so it already exists when onCreate reaches this
		// call.
		CourseApi.getClassListByTopic(this, topicId, requestCallback);
	}

	/**
	 * 专题详情回调
	 */
	private RequestCallback requestCallback = new TeacherCourseTopicRequestCallback(this);
}
