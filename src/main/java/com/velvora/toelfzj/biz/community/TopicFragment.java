/*
 * Shows the paged list of community topics. onCreateView builds the list and requests the current
 * page. loadPage either reports that there is no network or sends a GET for that page, and the
 * reply goes to responseListener. The paging fields are package-private, open to the helper
 * listeners in this package that receive this fragment, and finishRefresh stops both pull
 * indicators and clears loading.
 */
package com.velvora.toelfzj.biz.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.CommitTopicBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.view2.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicFragment extends Fragment {
	private static final String TAG = TopicFragment.class.getSimpleName();

	/**
	 * Application context, which the list adapter is created with.
	 */
	private Context context;

	XListView listView;
	CommitTopicAdapter adapter;
	List<CommitTopicBean> topics;

	int totalCount;
	/**
	 * Starts at 1 and survives view recreation, so onCreateView reloads whichever page it last
	 * held.
	 */
	int page = 1;
	boolean loading = false;
	boolean hasMore = true;


	LinearLayout noNetworkLayout; 
	private Button refreshButton;

	ProgressDialog progressDialog;

	/**
	 * Created with this fragment at construction and wrapped in a new StringResponseListener for
	 * each request.
	 */
	private StringResponseCallback responseListener = new TopicRequestCallback2(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity()
				.getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		topics = new ArrayList<CommitTopicBean>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("topic_page");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("topic_page");
		MobclickAgent.onResume(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_topic_main, container, false);
		initViews(rootView);
		loadPage(page);
		return rootView;
	}

	private void initViews(View v) {

		noNetworkLayout = (LinearLayout) v.findViewById(R.id.no_network_layout);
		refreshButton = (Button) v.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new TopicRetryClickListener(this));

		listView = (XListView) v.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// The list starts hidden.
		listView.setVisibility(View.GONE);
		adapter = new CommitTopicAdapter(context);
		listView.setXListViewListener(new TopicListPagingListener(this));
		listView.setOnItemClickListener(new TopicItemClickListener2(this));
	}

	void loadPage(int p) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			noNetworkLayout.setVisibility(View.VISIBLE);
			// A failed load-more takes its page back. If a pull-up had raised page to 3 with
			// loading set, page returns to 2, so the next attempt asks for 3 again. Page 1 is
			// never lowered.
			if (loading && p > 1) {
				page = p - 1;
			}
			finishRefresh();
		} else {
			StringBuilder sb = new StringBuilder(
					ServerConfig.communityUrl);
			sb.append("/community/topics"); // create URL
			sb.append("?page=").append("" + p);
			ParamStringRequest request = new ParamStringRequest(getActivity(),
					Request.Method.GET, sb.toString(), null,
					new StringResponseListener(responseListener, getActivity(),
							"/community/topics", false));
			UserInfo userInfo = UserInfo.getInstance(getActivity());
			// The user's cookie is sent with every request.
			request.addHeader("Cookie", userInfo.requestCookieKey());
			// The tag is built from the class name and shared by every request this fragment
			// sends.
			request.setTag(RequestManager.buildTag(TAG));
			// A forced update with a zero cache lifetime makes each load go to the network rather
			// than reuse a cached reply.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	/**
	 * Clears loading only after both list indicators have stopped.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		loading = false;
	}




}
