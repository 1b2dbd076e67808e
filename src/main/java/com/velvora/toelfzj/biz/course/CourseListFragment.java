/*
 * Lists online courses. onCreate prepares an empty courseList, which onCreateView binds to the
 * adapter before calling loadSchedule. loadSchedule fetches the schedule with the user's cookie
 * and hands the reply to CourseScheduleResponseListener. Tapping a row opens the live play screen
 * when the course is running or already joined, and otherwise opens the detail screen for a
 * result. An OK result from the detail screen reloads the schedule.
 */
package com.velvora.toelfzj.biz.course;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.Models.CourseBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.CourseTimeUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 课程列表
 */
public class CourseListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = CourseListFragment.class.getSimpleName();

	ProgressDialog progressDialog;
	private ListView listView;
	CourseListAdapter adapter;
	/**
	 * The adapter is given this same list object, and onItemClick indexes it by row position, so
	 * rows and entries must stay in step.
	 */
	List<CourseBean> courseList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		// Created here because onCreateView, which runs later, hands it to the adapter.
		courseList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_course_list, container, false);

		view.findViewById(R.id.navi_back_btn).setOnClickListener(new CourseListBackClickListener(this));
		TextView titleNaviText = (TextView) view.findViewById(R.id.navi_title_text);
		titleNaviText.setText("在线课堂");

		listView = (ListView) view.findViewById(R.id.lv_course);

		adapter = new CourseListAdapter(getActivity());
		adapter.setData(courseList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Every view creation triggers a fresh fetch.
		loadSchedule();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("courselist_page");
		MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("courselist_page");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * 获取课表
	 */
	private void loadSchedule() {
		if (getActivity() != null) {
			// When offline, a toast is shown and the method returns without sending a request.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtils.showToast(getActivity(), R.string.no_network);
				return;
			}

			StringBuilder sb = new StringBuilder("http://service.example:81/course/schedule");
			ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(), null,
					new StringResponseListener(scheduleListener, getActivity(), "/course/schedule", true));
			request.addHeader("Cookie",
					UserInfo.getInstance(getActivity()).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			// Force update with a zero-second cache expiry sends each call to the server.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	private StringResponseCallback scheduleListener = new CourseScheduleResponseListener(this);

	private StringResponseCallback responseListener = new CourseListResponseListener(this);


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 logs its own event and every other row logs a shared one. Navigation below is the
		// same for both.
		if (position == 0) {
			EventTracker.onEvent(getActivity(), "courseList_firstItemClick");

		} else {
			EventTracker.onEvent(getActivity(), "courseList_itemClick");
		}
		// The position is used directly as a list index, so a header or extra row in the list
		// would shift every lookup.
		CourseBean bean = courseList.get(position);
		// The current time is converted to seconds before the check; for example, 5,250 ms becomes
		// 5 s. The row opens RtPlayActivity if the util reports the course as running or if
		// is_join equals "1", and the detail layout otherwise.
		if (CourseTimeUtil.isInCourseTime(System.currentTimeMillis() / 1000, bean.getStart_time(), bean.getEnd_time()) || "1".equals(bean.getIs_join()) ) {
			Intent it = new Intent(getActivity(), RtPlayActivity.class);
			it.putExtra("number", bean.getCode());
			it.putExtra("fromList", true);
			startActivity(it);
		} else {
			// The detail screen opens for a result with request code 0, which lets
			// onActivityResult refresh the list.
			Intent it = BaseActivity.createIntent(getActivity(), R.layout.fragment_course_detail);
			it.putExtra("number", bean.getCode());
			startActivityForResult(it, 0);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads the list. A cancel or back press leaves it as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (getActivity() != null) {
				loadSchedule();
			}
		}
	}
}
