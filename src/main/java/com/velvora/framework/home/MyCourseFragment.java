/*
 * Tab of the course home page that lists the user's own courses from the catalog request, with
 * links to unfinished homework and to the helper. Loading runs each time the view is built and
 * each time the fragment is unhidden, which is how CourseHomeFragment shows it. loadCourses is
 * public so the parent can reload after a login. MyCourseCallback, built with this fragment,
 * handles the response through the package-visible fields.
 */
package com.velvora.framework.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.coursedetail.UnFinishHomeworkActivity;
import com.velvora.framework.model.MyCourseBean;
import com.velvora.framework.view.HelperImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页中我的课程Tab
 *
 */
public class MyCourseFragment extends Fragment implements View.OnClickListener,
	AdapterView.OnItemClickListener{
	
	HelperImageView helperImage;
	TextView homeworkLink;
	LinearLayout emptyLayout;
	ListView courseList;

	List<MyCourseBean> courses;
	MyCourseAdapter adapter;
	ProgressDialog progressDialog;
	
	private RequestCallback loadCallback = new MyCourseCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		courses = new ArrayList<MyCourseBean>();
		// getActivity is used here, which works because a fragment is already attached by the time
		// onCreate runs.
		progressDialog = DialogUtil2.createProgressDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frame_course_fragment_my_course,
				container, false);
		
		initViews(view);
		
		return view;
	}
	
	private void initViews(View view) {
		homeworkLink = (TextView)view.findViewById(R.id.tv_unfinished_homework_link);
		homeworkLink.setOnClickListener(this);
		
		//课程列表
		courseList = (ListView)view.findViewById(R.id.lv_course);
		emptyLayout = (LinearLayout)view.findViewById(R.id.ll_course_empty);
		helperImage = (HelperImageView)view.findViewById(R.id.iv_my_course_helper);
		helperImage.setOnClickListener(this);
		adapter = new MyCourseAdapter(getActivity());
		adapter.setCourses(courses);
		courseList.setAdapter(adapter);
		courseList.setOnItemClickListener(this);

		// This covers the first showing, because a newly added fragment is not hidden and gets no
		// onHiddenChanged call.
		loadCourses();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes visible, for example on switching back to this
		// tab, and not when it is hidden.
		if(!hidden) {
			loadCourses();
		}
	}

	public void loadCourses() {
		CourseApi.getCatalog(getActivity(), loadCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes courses, the list given to the adapter, so both must stay in the same
		// order.
		MyCourseBean mycourse = courses.get(position);
		
		Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
		intent.putExtra("course_id", mycourse.course_id);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		
		if(view.getId() == R.id.tv_unfinished_homework_link) {
			startActivity(new Intent(getActivity(),UnFinishHomeworkActivity.class));
		}else if(view.getId() == R.id.iv_my_course_helper) {
			
			// Opens the helper with 我的课程 passed for both text arguments.
			FrameworkHelper.openHelper(getActivity(), "我的课程", "我的课程");
		}
	}
	
}
