/*
 * Shows the user's courses in a pull-to-refresh list with pinned headers. onCreateView wires the
 * list, adapter and back button, then calls loadCourses. loadCourses sends a GET with the user's
 * cookie, and the reply goes to a MyCourseResponseListener built around this fragment. onRefresh
 * clears both course lists and restarts at page 1, while onLoadMore advances currentPage up to
 * totalPages. stopLoading ends either animation and clears loadingMore.
 */
package com.velvora.toelfzj.biz.course;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CourseBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.biz.course.adapter.CourseAdapter;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.views.view2.PinnedHeaderListView;
import com.velvora.toelfzj.views.view2.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的课程列表
 */
public class MyCourseFragment extends Fragment implements XListView.IXListViewListener{

	private static final String TAG = MyCourseFragment.class.getSimpleName();

	PinnedHeaderListView listView;
	CourseAdapter courseAdapter;
	/**
	 * Pages count from 1. onLoadMore advances only while currentPage is below totalPages, so with
	 * both at 1 it shows the no-data toast.
	 */
	int currentPage = 1,totalPages = 1;
	/**
	 * Starts as true. disableFirstLoad is the only code here that clears it.
	 */
	boolean  firstLoad = true;
	long lastUpdateTime;
	ProgressDialog progressDialog;
	List<CourseBean> courseList,cachedCourses;
	/**
	 * True only between a load-more call and stopLoading. loadCourses uses it to undo the page
	 * increment when offline.
	 */
	boolean loadingMore;
	
	/**
	 * 将首次加载标记置为false
	 */
	static boolean disableFirstLoad(MyCourseFragment fragment) {
		fragment.firstLoad = false;
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		courseList = new ArrayList<CourseBean>();
		cachedCourses = new ArrayList<CourseBean>();
	}
	
	
	 @Override
	 public void onPause() {
		super.onPause();
		if(getActivity() != null){
			MobclickAgent.onPageEnd("myCourselist_page");
		    MobclickAgent.onPause(getActivity());
		}
	}
	 
	 @Override
	 public void onResume() {
		super.onResume();
		if(getActivity() != null){
			MobclickAgent.onPageStart("myCourselist_page");
			MobclickAgent.onResume(getActivity());
		}
		// courseAdapter is null until onCreateView runs, hence the check before redrawing the
		// rows.
		if(courseAdapter!=null){
		    courseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_my_course_list, container, false);
		view.findViewById(R.id.navi_back_btn).setOnClickListener(new MyCourseBackClickListener(this));
		TextView titleNaviText = (TextView) view.findViewById(R.id.navi_title_text);
		titleNaviText.setText(R.string.my_course);
		
		
		listView = (PinnedHeaderListView)view.findViewById(R.id.lv_course);
		listView.setXListViewListener(this);
		// Only pull-down refresh is enabled at first; pull-up load-more starts off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		
		courseAdapter = new CourseAdapter(getActivity());
		listView.setAdapter(courseAdapter);
		listView.setOnItemClickListener(new MyCourseItemClickListener(this));
		
		new StringBuilder().append(currentPage);
		loadCourses();
		return view;
	}
	
	/**
	 * 载入我的课程列表
	 */
	private void loadCourses(){
		if (getActivity() != null) {
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtils.showToast(getActivity(), R.string.no_network);
				// Rolls back the page on an offline load-more. For example, on page 2 of 3,
				// onLoadMore set the page to 3; this returns it to 2, so the next attempt asks for
				// page 3 again.
				if (loadingMore) {
					currentPage--;
				}
				// Ends the spinners so the list does not stay in a loading state after the early
				// return.
				stopLoading();
				return;
			}
			
			StringBuilder sb = new StringBuilder("http://service.example:81/course/mycourses");
			// Method 0 is GET in this request library's method constants.
			ParamStringRequest request = new ParamStringRequest(getActivity(), 0, sb.toString(), null, 
					new StringResponseListener(responseListener, getActivity(), "/course/schedule", true));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	private StringResponseCallback responseListener = new MyCourseResponseListener(this);
	
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Both lists are emptied before the reload, so the reply starts from an empty state.
		courseList.clear();
		cachedCourses.clear();
		currentPage = 1;
		new StringBuilder().append(currentPage);
		loadCourses();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// For example, currentPage 1 of 3 loads page 2. At 3 of 3 it shows a toast and stops the
		// footer.
		if(currentPage < totalPages){
			currentPage++;
			new StringBuilder().append(currentPage);
			loadingMore = true;
			loadCourses();
		} else{
			ToastUtils.showToast(getActivity(), R.string.nodata_respond);
			stopLoading();
		}
	}
	
	/**
	 * 通知停止加载（可以是下拉动画，也可以是上拉动画）
	 */
	final void stopLoading() {
		// Both animations are stopped because the call may come from either the refresh path or
		// the load-more path.
		listView.stopRefresh();
    	listView.stopLoadMore();
	    loadingMore = false;
	}


}
