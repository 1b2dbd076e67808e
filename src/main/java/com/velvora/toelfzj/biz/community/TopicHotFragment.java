/*
 * Lists a topic's posts of type hot, paging them with pull-to-refresh and load-more, and tells the
 * topic pager whether its list can still scroll. Each load sends a GET to /community/posts for the
 * topic id read from the activity intent, and the reply goes to responseListener. It also listens
 * on EventBus for PostInfoEvent, so the comment and vote counts of the post at position can be
 * refreshed in place.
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

public class TopicHotFragment extends Fragment implements CanScrollVerticallyDelegate { 

	private static final String TAG = TopicHotFragment.class.getSimpleName();

	private Context context;
	
	XListView listView;
	CommunityNewsAdapter2 adapter;
	List<CommunityNewsBean> posts;

	int totalCount;
	int page = 1;
	boolean loading = false;
	boolean hasMore = true;
	
	String topicId;


	ProgressDialog progressDialog;
	
	/**
	 * Index into posts of the entry a PostInfoEvent may update; its post id is checked before use.
	 */
	int position;

	private StringResponseCallback responseListener = new TopicHotRequestCallback(this);
	
	/**
	 * The bundle is empty; the topic id comes from the activity intent instead.
	 */
	public static Fragment newInstance() {
		TopicHotFragment f = new TopicHotFragment();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity()
				.getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		posts = new ArrayList<CommunityNewsBean>();
		// Paired with unregister in onDestroy, so events stop once the fragment is destroyed.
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
		MobclickAgent.onPageEnd("topic_hot_page");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("topic_hot_page");
		MobclickAgent.onResume(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.topic_hot_new_list, container, false);
		initViews(rootView);
		// Each view creation requests the page held in page, for the topic that initViews has just
		// read.
		loadPosts(topicId, page);
		return rootView;
	}

	private void initViews(View v) {
		
		// Same lookup and default "1" as TopicDetailsFragment, so both panes address the same
		// topic.
		topicId = getActivity().getIntent().getExtras().getString("topicId", "1");
		
		listView = (XListView) v.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVisibility(View.GONE);
		adapter = new CommunityNewsAdapter2(context);
		listView.setXListViewListener(new TopicHotPagingListener(this));
		listView.setOnItemClickListener(new TopicHotItemClickListener(this));
		// Taps on a user inside a row go to a separate listener from taps on the row itself.
		adapter.setUserClickListener(new TopicHotUserClickListener(this));
	}

	
	final void loadPosts(String tp, int p) {
		// Without a network a toast is shown, the pull indicators stop and a load-more's page is
		// taken back.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			if (loading && p > 1) {
				page = p - 1;
			}
			finishRefresh();
		} else {
			StringBuilder sb = new StringBuilder(
					ServerConfig.communityUrl);
			sb.append("/community/posts"); // create URL
			// For topic "8" and page 2 the URL ends in
			// /community/posts?topic_id=8&page=2&type=hot.
			sb.append("?topic_id=").append(tp);
			sb.append("&page=").append("" + p);
			sb.append("&type=hot");
			ParamStringRequest request = new ParamStringRequest(getActivity(),
					Request.Method.GET, sb.toString(), null,
					new StringResponseListener(responseListener, getActivity(),
							"/community/posts", false));
			UserInfo userInfo = UserInfo.getInstance(getActivity());
			request.addHeader("Cookie", userInfo.requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			// Forced update and a zero cache lifetime keep each page load from reusing a cached
			// reply.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		loading = false;
	}

	@Override
	public boolean canScrollVertically(int direction) {
        return listView != null && listView.canScrollVertically(direction);
	}
	
	
	/**
	 * Only the entry at position is touched, and only if position is in range and that entry's
	 * post id equals the event's. For example, with position 4, ten posts, entry 4 with id "77"
	 * and an event id of "77", the entry's comment and vote counts are replaced and the adapter is
	 * given the whole list and redrawn. Any other id is ignored.
	 */
	public void onEventMainThread(PostInfoEvent postInfo) {
		if (getActivity() != null && postInfo != null) {
			String commentNum = postInfo.getComment_num();
			String voteNum = postInfo.getVote_num();
			String postId = postInfo.getPost_id();
			if (posts != null && position < posts.size() && posts.get(position).getPost_id().equals(postId)) {
				CommunityNewsBean post = posts.get(position);
				post.setComment_num(commentNum);
				post.setVote_num(voteNum);	
				if (adapter != null) {
					adapter.setItems(posts);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
