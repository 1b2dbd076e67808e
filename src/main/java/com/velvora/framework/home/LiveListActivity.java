/*
 * Screen that lists recommended live courses, loaded through CourseApi.getRecommendations, with
 * LiveListCallback handling the response. Back and close both finish the activity. A row tap opens
 * course details and records a tracking event with the course id and position. A
 * LiveListScrollListener, built with this activity, is attached to the scroll view that wraps the
 * list.
 */
package com.velvora.framework.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.model.PositionItem;
import com.velvora.framework.view.MyScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveListActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{
	
	/**
	 * Package-visible, like headerText, items, adapter and progressDialog, so the helpers in the
	 * same package that are given this activity can reach them.
	 */
	View loadingView;
	
	private ImageView backButton;
	private ImageView closeButton;
	private ListView liveList;
	private MyScrollView scrollView;
	private ViewStub emptyStub;
	TextView headerText;
	
	List<PositionItem> items;
	LiveCourseAdapter adapter;
	ProgressDialog progressDialog;
	
	private RequestCallback loadCallback = new LiveListCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_course_live_list);
		
		// Created before initViews, which gives this list to the adapter before the request
		// starts.
		items = new ArrayList<PositionItem>();
		progressDialog = DialogUtil2.createProgressDialog(this);
		
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		//无内容占位
		emptyStub = (ViewStub) findViewById(R.id.vs_fetching_list_failed);
		
		//直播列表
		liveList = (ListView)findViewById(R.id.lv_course);
		adapter = new LiveCourseAdapter(this);
		adapter.setItems(items);
		liveList.setAdapter(adapter);
		liveList.setOnItemClickListener(this);
		
		scrollView = (MyScrollView)findViewById(R.id.sv_course);
		
		headerText = (TextView)findViewById(R.id.tv_course_header_text);
		
		loadingView = findViewById(R.id.frame_course_loading);
		
		scrollView.setOnScrollListener(new LiveListScrollListener(this));
		
		loadLiveList();
	}

	private void loadLiveList() {
		CourseApi.getRecommendations(this, loadCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes items, the list handed to the adapter, so both must hold the same rows
		// in the same order.
		PositionItem item = items.get(position);
		
		Intent intent = new Intent(this,CourseDetailActivity.class);
		intent.putExtra("course_id", item.item_data.course_id);
		startActivity(intent);
		
		// Logged after the detail screen starts; position is sent as text, so the third row is
		// sent as 2.
		EventTracker.onEvent(this,"course_everyday_clickMoreCourse",Arrays.asList("course_id" , "position"),Arrays.asList(item.item_data.course_id , position+""));
	}

	@Override
	public void onClick(View v) {
		
		// The back icon and the close icon both just finish this screen.
		if(v.getId() == R.id.iv_back ||
				v.getId() == R.id.iv_close) {
			finish();
		}
		
	}
	
}
