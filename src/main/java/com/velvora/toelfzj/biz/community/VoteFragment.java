/*
 * Lists vote-type thematic items in a paged XListView by requesting "/thematic/thematics" with
 * thematic_type "2". onCreateView builds the list and asks for the first page. Replies go to
 * VoteRequestCallback, and paging and item taps go to VotePagingListener and
 * VoteItemClickListener. These work on this fragment's package-visible fields such as currentPage,
 * loadingMore and thematicList.
 */
package com.velvora.toelfzj.biz.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.view2.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VoteFragment extends Fragment{
	private static final String TAG = VoteFragment.class.getSimpleName();
	
	public XListView listView;
	private Context context;
	/**
	 * Created in initViews but not attached to listView there.
	 */
	ThematicListAdapter adapter;
	ProgressDialog progressDialog;
	List<ZhuanTiBean> thematicList;
	/**
	 * Fixed at "2" and sent as thematic_type on every page request.
	 */
	private String thematicType = "2";
	int totalPages;
	int currentPage = 1;
	boolean loadingMore = false;
	boolean firstLoad = true;
	
	private StringResponseCallback requestCallback = new VoteRequestCallback(this);
	
	public static Fragment newInstance() {
		Fragment fragment = new VoteFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter receives the application context rather than the activity.
		context = getActivity().getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		thematicList = new ArrayList<ZhuanTiBean>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jingxuan, container, false);
		initViews(view);
		
		loadThematics(currentPage);
		return view;
	}

	private void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// The list starts GONE, and nothing in this class makes it visible again.
		listView.setVisibility(View.GONE);
		adapter = new ThematicListAdapter(context);
		listView.setXListViewListener(new VotePagingListener(this));
		listView.setOnItemClickListener(new VoteItemClickListener(this));
	}
	
	void loadThematics(int page) {
		// With no network a toast is shown, no request follows, and the list stops loading.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			// Only a load-more rolls back currentPage. An offline load-more for page 4 sets it to
			// 3, while a first load or a refresh leaves it unchanged.
			if (loadingMore && page > 1) {
				currentPage = page - 1;
			}
			stopRefreshing();
		} else {
			//拼接thematic_type以及page
			StringBuilder stringBuilder = new StringBuilder(ServerConfig.communityUrl).append("/thematic/thematics");
			// Example URL tail for page 2: "/thematic/thematics?thematic_type=2&page=2".
			stringBuilder.append("?thematic_type=" + thematicType);
			stringBuilder.append("&page=" + page);
			ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, 
					stringBuilder.toString(), null, new StringResponseListener(requestCallback, getActivity(), "/thematic/thematics", false)); 
			
			// Each request carries the user's cookie from UserInfo and a tag built from this
			// class's name.
			request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	/**
	 * Stops both list animations and clears loadingMore, so the next offline check in
	 * loadThematics does not roll back currentPage.
	 */
	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingMore = false;
	}
}
