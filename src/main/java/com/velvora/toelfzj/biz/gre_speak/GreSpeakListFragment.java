/*
 * Shows a list of speaking tasks loaded from the server and lets the user narrow it through a
 * popup of expandable filter options. onCreate prepares the empty lists and the loading dialog.
 * onCreateView then runs setupViews, which binds the adapter to speakList, queues the task-info
 * and task-list requests and builds the filter popup. Each request carries the user's cookie, is
 * tagged with this class's name and skips the cache, and its response goes to one of two callback
 * objects that hold this fragment. onDataLoaded refreshes the adapter and shows a help overlay the
 * first time, and tapping a row opens the practice screen with that task's bean.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.GreExpBean;
import com.velvora.toelfzj.Models.GreSpeakListBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.FullScreenDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GreSpeakListFragment extends Fragment implements AdapterView.OnItemClickListener {
	/*** log TAG */
	private static final String TAG = GreSpeakListFragment.class.getSimpleName();

	/*** 上下文 */
	private Context context;

	/*** 适配器 */
	private GreSpeakListAdapter adapter;
	private ListView listView;

	/*** 网络加载数据的提示 */
	ProgressDialog progressDialog;
	/*** 任务列表 */
	List<GreSpeakListBean> speakList;
	/*** 阴影区域 */
	View emptyView;

	/*** 过滤选项数据 */
	List<GreExpBean> expList;
	/*** 过滤按钮 */
	private ImageView filterButton;
	/*** 选项适配器 */
	GreSpeakFilterAdapter filterAdapter;
	/*** 过滤选项弹出控件*/
	PopupWindow filterPopup;
	/*** 选项控件 */
	ExpandableListView filterListView;
	/*** 用户选择的过滤条件 */
	String selectedFilter;
	
	/*** 标志任务数据加载完成 */
	boolean dataLoaded = false;
	/*** 标志任务列表加载完成 */
	boolean taskLoaded = false;
	/*** 任务数据网络请求回调监听 */
	private StringResponseCallback taskInfoCallback = new GreSpeakFilterRequestCallback(this);
	/*** 任务列表网络请求回调监听 */
	private StringResponseCallback taskListCallback = new GreSpeakListRequestCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		progressDialog = DialogUtils.createLoadingDialog(context);
		// Lists start empty rather than null, so setupViews can hand speakList to the adapter
		// before any response exists.
		speakList = new ArrayList<GreSpeakListBean>();
		expList = new ArrayList<GreExpBean>();
		selectedFilter = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIns) {
		// Passing false leaves attaching the view to the container to the fragment manager, which
		// adds the returned view itself.
		View view = inflater.inflate(R.layout.layout_listening_practice, container, false);
		setupViews(view);
		return view;
	}

	private void setupViews(View view) {
		view.findViewById(R.id.navi_back_btn).setOnClickListener(new GreSpeakListBackClickListener(this));
		((TextView)view.findViewById(R.id.navi_title_text)).setText(R.string.gre_speak_list_title);
		// The filter button is created in code and added to the navigation bar's right-hand
		// container, so the shared bar layout needs no fragment-specific button.
		LinearLayout itemContainer = (LinearLayout)view.findViewById(R.id.navi_right_container);
		filterButton = new ImageView(context);
		filterButton.setBackgroundResource(R.drawable.transparent_bg);
		filterButton.setImageDrawable(context.getResources().getDrawable(R.drawable.tpo_filter));
		filterButton.setLayoutParams(new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
		filterButton.setOnClickListener(new GreSpeakListReloadClickListener(this));
		itemContainer.addView(filterButton);
		
		listView = (ListView) view.findViewById(R.id.list_view);
		emptyView = view.findViewById(R.id.empty_view);
		
		adapter = new GreSpeakListAdapter(context);
		// The list renders empty at first; onDataLoaded passes speakList in again and calls
		// notifyDataSetChanged to redraw it.
		adapter.setItems(speakList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Both requests are only queued here and their results come back later through the
		// callbacks, so the filter popup is built after they are sent.
		loadTasksInfo();
		loadTasks();
		setupFilterPopup();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so the analytics SDK
		// can pair the start and end of this page.
		MobclickAgent.onPageStart("gre_speak_list_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("gre_speak_list_page");
		MobclickAgent.onPause(context);
	}

	private void setupFilterPopup() {
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_gre_speak_filter, null);
		filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // PopupWindow honours outside touches and back-key dismissal only when it has a
        // background, which is why an empty BitmapDrawable is set; focusable lets it receive key
        // input.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setOnDismissListener(new GreSpeakPopupDismissListener(this));
        
        filterListView = (ExpandableListView) popupView.findViewById(R.id.elv_fiter);
        View emptyView1 = popupView.findViewById(R.id.empty_view1);
        View emptyView2 = popupView.findViewById(R.id.empty_view2);
        // A null group indicator removes the default expand arrow, and groups and children share
        // the same 1-pixel divider.
        filterListView.setGroupIndicator(null);
        filterListView.setDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
        filterListView.setDividerHeight(1);
        filterListView.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
        filterListView.setOnGroupClickListener(new GreSpeakGroupClickListener(this));
        filterListView.setOnGroupExpandListener(new GreSpeakGroupExpandListener(this));
        filterListView.setOnChildClickListener(new GreSpeakChildClickListener(this));
        // The two empty areas around the list each get their own listener class.
        emptyView1.setOnClickListener(new GreSpeakPopupCloseListener(this));
        emptyView2.setOnClickListener(new ListDialogDismissListener(this));
        filterAdapter = new GreSpeakFilterAdapter(context);
        filterListView.setAdapter(filterAdapter);
	}
	
	/**
	 * 筛选按钮点击事件，根据当前筛选面板的状态，对筛选面板进行显示或隐藏操作
	 */
	final void toggleFilterPopup() {
		// An open popup is dismissed, which fires the dismiss listener set in setupFilterPopup;
		// otherwise emptyView is made visible first and the popup is anchored under the navigation
		// bar.
		if (filterPopup.isShowing()) {
			filterPopup.dismiss();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			// getView() must be non-null here, so this works only while the fragment's view
			// exists.
			filterPopup.showAsDropDown(getView().findViewById(R.id.navigation_bar_container));
		}
	}
	
	/**
	 * 网络获取任务库信息
	 */
	private void loadTasksInfo() {
		// Returns quietly when detached, since the network check, the toast and the request all
		// need an activity; when offline, only a toast is shown and nothing is retried.
		if (getActivity() == null) {
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
		} else {
			StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/Tasks/info");
			ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, url.toString(), null, new StringResponseListener(taskInfoCallback, context, "/toeflpractice/Tasks/info", false));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			// Forced update plus a zero-second cache expiry make every call go to the server
			// instead of reusing a stored response.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	/**
	 * 网络获取任务列表
	 */
	private void loadTasks() {
		if (getActivity() == null) {
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
		} else {
			// Same setup as loadTasksInfo, except the response goes to taskListCallback.
			StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/Tasks");
			ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, url.toString(), null, new StringResponseListener(taskListCallback, context, "/toeflpractice/Tasks", false));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	/**
	 * 网络获取任务列表，根据用户设置的过滤条件
	 * @param examId 考试ID
	 * @param typeId 类型ID
	 */
	final void loadTasksByFilter(String examId, String typeId) {
		if (getActivity() == null) {
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
		} else {
			// Example: examId "3" and typeId "7" give .../toeflpractice/Tasks?exam_id=3&type_id=7,
			// with both values appended exactly as given.
			StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/Tasks");
			url.append("?exam_id=").append(examId);
			url.append("&type_id=").append(typeId);
			// Filtered results share taskListCallback and the "/toeflpractice/Tasks" label with
			// loadTasks, so they arrive in the same handler as the full list.
			ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, url.toString(), null, new StringResponseListener(taskListCallback, context, "/toeflpractice/Tasks", false));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	final void onDataLoaded() {
		// Proceeds only while the loading dialog is showing; cancel hides it, so any further call
		// returns early until the dialog is shown again.
		if (getActivity() == null || progressDialog == null || !progressDialog.isShowing()) {
			return;
		}
		
		progressDialog.cancel();
		adapter.setItems(speakList);
		adapter.notifyDataSetChanged();
		
		// The preference defaults to true, so the overlay appears on the first load only; the flag
		// is cleared before the dialog opens, so leaving it open still counts as seen.
		if (PrefsUtil.getBoolean(getActivity(), "greSpeakListFirst", true)) {
			PrefsUtil.putBoolean(getActivity(), "greSpeakListFirst", false);
			showHelpDialog();
		}
	}
	
	private void showHelpDialog(){
		FullScreenDialog fullScreenDialog = new FullScreenDialog(context, R.layout.layout_gre_speak_help_view, R.style.robProgressDialog);
		// Outside touches cannot close the overlay; only the help area and the right image button
		// get listeners, and each one holds the dialog.
		fullScreenDialog.setCanceledOnTouchOutside(false);
		fullScreenDialog.show();
		RelativeLayout reHelp = (RelativeLayout) fullScreenDialog.findViewById(R.id.re_help_view);
        reHelp.setOnClickListener(new GreSpeakFullScreenDialogCancelListener(this, fullScreenDialog));
        
        ImageButton imgBtn = (ImageButton) fullScreenDialog.findViewById(R.id.navi_img_right);
        imgBtn.setOnClickListener(new GreSpeakFullScreenDialogCloseListener(this, fullScreenDialog));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (speakList == null) {
			return;
		}
		
		// position indexes speakList directly, which matches the rows only while the adapter is
		// showing that same list.
		GreSpeakListBean greSpeakListBean = speakList.get(position);
		Intent intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
		// The practice screen is chosen by the fragment_oral_practice layout id and must read the
		// bean under the same "greSpeakListBean" key.
		intent.putExtra("greSpeakListBean", greSpeakListBean);
		startActivity(intent);
	}

}
