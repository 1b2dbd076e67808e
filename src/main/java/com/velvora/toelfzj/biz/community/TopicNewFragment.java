/*
 * Shows the newest posts of one topic in a paged XListView. onCreateView reads the topic id from
 * the host activity's intent and requests the first page of "/community/posts" with type "new".
 * Replies go to TopicNewRequestCallback, and paging, item and user taps go to the listener objects
 * set in initViews, all of which work on this fragment's package-visible fields. The fragment is
 * registered on the default EventBus from onCreate to onDestroy, so a PostInfoEvent can refresh
 * the comment and vote counts of one row.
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
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.scrollable.CanScrollVerticallyDelegate;
import com.velvora.toelfzj.views.view2.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicNewFragment extends Fragment implements CanScrollVerticallyDelegate {
	private static final String TAG = TopicNewFragment.class.getSimpleName();
	private Context context;
	public XListView listView;
	CommunityNewsAdapter2 adapter;
	
	/**
	 * Created empty in onCreate, so onEventMainThread can read it before any page has arrived.
	 */
	List<CommunityNewsBean> newsList;
	int currentPage  = 1;
	int totalPages;
	boolean loadingMore = false;
	boolean firstPage = true;
	
	String topicId;
	
	ProgressDialog progressDialog;
	
	private StringResponseCallback requestCallback = new TopicNewRequestCallback(this);
	
	/**
	 * Index in newsList that onEventMainThread checks against an incoming PostInfoEvent. Only that
	 * one row is ever updated.
	 */
	int selectedPosition;

	public static Fragment newInstance() {
		Fragment fragment = new TopicNewFragment();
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
		newsList = new ArrayList<CommunityNewsBean>();
		// Registration here pairs with the unregister in onDestroy, which stops event delivery
		// once the fragment is destroyed.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("topic_new_page");
    	MobclickAgent.onPause(getActivity());
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("topic_new_page");
    	MobclickAgent.onResume(getActivity());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_hot_new_list, container, false);
		initViews(view);
		loadPosts(topicId, currentPage);
		return view;
	}

	private void initViews(View view) {
    	// topicId falls back to "1" when the intent extras lack a "topicId" entry.
    	topicId = getActivity().getIntent().getExtras().getString("topicId", "1");
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVisibility(View.GONE);
		adapter = new CommunityNewsAdapter2(context);
		listView.setXListViewListener(new TopicNewPagingListener(this));
		listView.setOnItemClickListener(new TopicNewItemClickListener(this));
		adapter.setUserClickListener(new TopicNewUserClickListener(this));
	}
	
	final void loadPosts(String topicId, int page) {
		// Without a network a toast is shown and no request is made, so the list stops loading here.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			// Rolls currentPage back to the page before the one requested, but only for a
			// load-more. An offline load-more for page 3 leaves currentPage at 2, while a refresh
			// keeps its value.
			if (loadingMore && page > 1) {
				currentPage = page - 1;
			}
			stopRefreshing();
		} else {
			//拼接topic_id以及page
			StringBuilder stringBuilder = new StringBuilder(ServerConfig.communityUrl).append("/community/posts");
			// Example URL tail for topic "7", page 2:
			// "/community/posts?topic_id=7&page=2&type=new".
			stringBuilder.append("?topic_id=" + topicId);
			stringBuilder.append("&page=" + page + "");
			stringBuilder.append("&type=" + "new");
			ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, 
					stringBuilder.toString(), null, new StringResponseListener(requestCallback, getActivity(), "/community/posts", false)); 
			
			// Each page request carries the user's cookie from UserInfo in the Cookie header.
			request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			// Tagging with this class's name groups every request from this fragment under one
			// RequestManager tag.
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	/**
	 * Ends both the pull-refresh and load-more animations and clears loadingMore, which the
	 * offline branch of loadPosts reads on its next call.
	 */
	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingMore = false;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Returns false before onCreateView has created the list.
		return listView != null && listView.canScrollVertically(direction);
	}

	public void onEventMainThread(PostInfoEvent postInfoEvent) {
		if (getActivity() != null && postInfoEvent != null) {
			String commentNum = postInfoEvent.getComment_num();
			String voteNum = postInfoEvent.getVote_num();
			String postId = postInfoEvent.getPost_id();
			// The event applies only while selectedPosition is inside newsList and that row's post
			// id equals the event's. Example: with selectedPosition 4 and 3 loaded posts, nothing
			// changes.
			if (newsList != null && selectedPosition < newsList.size() && newsList.get(selectedPosition).getPost_id().equals(postId)) {
				newsList.get(selectedPosition).setComment_num(commentNum);
				newsList.get(selectedPosition).setVote_num(voteNum);
				if (adapter != null) {
					// The items are set again from newsList before notifying, so the adapter shows
					// the changed counts.
					adapter.setItems(newsList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
