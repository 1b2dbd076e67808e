/*
 * Shows the signed-in user's favourite posts, fetched page by page from /community/myfavorites
 * with the session cookie, in a pull-to-refresh list. List, item and adapter actions are handled
 * by listener objects that receive this fragment, and responses go to two callback objects, one
 * for the list and one for votes. Voting changes currentPost locally before the request is sent.
 * PostInfoEvent messages from the event bus patch or remove the post at selectedPosition so the
 * list matches changes made elsewhere.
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
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.PostListAdapter;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.view2.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 我的社区>>>我的收藏Fragment
 */
public class MyCommunityCollectionFragment extends Fragment {
	private static final String TAG = MyCommunityCollectionFragment.class.getSimpleName();
	ProgressDialog progressDialog;
	public XListView listView;
	private Context context;
	PostListAdapter adapter;
	private StringResponseCallback collectionCallback = new MyCommunityCollectionRequestCallback(this);
	private StringResponseCallback voteCallback = new MyCommunityCollectionSimpleRequestCallback(this);
	/**
	 * count and hasMore are not read in this class.
	 */
	int count ;
	int page = 1;
	boolean loadingMore = false;
	boolean hasMore = true;
	List<PostBean> postList;
	/**
	 * Index of the post last acted on; events apply only when the post at this index has the
	 * event's post id.
	 */
	int selectedPosition;
	/**
	 * Post that updateVoteState changes; it must be set before vote is called, as it is
	 * dereferenced without a null check.
	 */
	PostBean currentPost;

	public static Fragment newInstance() {
		MyCommunityCollectionFragment fragment = new MyCommunityCollectionFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		postList = new ArrayList<>();
		// Paired with the unregister in onDestroy; while registered, onEventMainThread receives
		// PostInfoEvent posts.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycommunity_list,container, false);
		initView(view);
		// initView runs first, because the offline branch of requestCollections calls
		// stopListRefresh on listView.
		requestCollections(page);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("mycommunity_collection_page");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("mycommunity_collection_page");
		MobclickAgent.onPause(getActivity());
	}
	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVisibility(View.GONE);
		adapter = new PostListAdapter(context);
		adapter.setOnPostActionListener(new MyCommunityCollectionAdapterListener(this));
		listView.setXListViewListener(new MyCommunityCollectionListListener(this));
		listView.setOnItemClickListener(new MyCommunityCollectionItemClickListener(this));
		// The no-favourite image is made visible up front; it is shown to the user only through
		// the empty view set next.
		view.findViewById(R.id.iv_nofavorite).setVisibility(View.VISIBLE);
		// With no posts in the adapter, the ll_noPost view shows in place of the list.
		listView.setEmptyView(view.findViewById(R.id.ll_noPost));
	}
	void requestCollections(int pageNo) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			// Example: a load-more that moved page to 4 while offline sets page back to 3, so the
			// next pull asks for page 4 again.
			if (loadingMore && pageNo > 1) {
				page = pageNo - 1;
			}
			stopListRefresh();
		} else {
			StringBuilder requestUrl = new StringBuilder(ServerConfig.communityUrl);
			// pageNo 2 gives /community/myfavorites?page=2.
			requestUrl.append("/community/myfavorites").append("?page=").append(pageNo);
			ParamStringRequest stringRequest = new ParamStringRequest(getActivity(),
					Request.Method.GET, requestUrl.toString(), null,
                    new StringResponseListener(collectionCallback, getActivity(),
							"/community/myfavorites", false));
			stringRequest.addHeader("Cookie", UserInfo.getInstance(
					getActivity()).requestCookieKey());
			stringRequest.setTag(RequestManager.buildTag(TAG));
			stringRequest.setForceUpdate(true);
			// Forced update with zero cache expiry sends each call to the network instead of the
			// request cache.
			stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(stringRequest);
		}
	}

    final void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Clearing loadingMore here is what the offline rollback above depends on.
        loadingMore = false;
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(PostInfoEvent event) {

		String commentNum = event.getComment_num();
		String voteNum = event.getVote_num();
		String post_id = event.getPost_id();
		boolean delStatus = event.isDelete();

		// An event for another post, or an index past the end of the list, changes nothing.
		if (null == postList || selectedPosition >= postList.size() || !postList.get(selectedPosition).getPost_id().equals(post_id))
			return;

		// A deleted post is removed and the list is handed to the adapter again; the count update
		// below is skipped.
		if (delStatus) {
			postList.remove(selectedPosition);
			adapter.setPosts(postList);
			return;
		}
		// Otherwise the post's comment count, vote count and vote flag are copied from the event
		// before the adapter is given the list.
		PostBean currentPost = postList.get(selectedPosition);
		currentPost.setComment_num(commentNum);
		currentPost.setVote_num(voteNum);
		currentPost.setIs_vote(event.getIs_vote());
		if (null != adapter) {
			adapter.setPosts(postList);
		}
	}
	final void vote(String postId, String is_vote_flag) {

		if (null == postId || null == getActivity())
			return;

		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
		} else {
			String requestUrl = ServerConfig.communityUrl
					+ "/community/vote";
			// A flag of "1" means the post is already voted, so this call cancels and sends
			// post_id in the query string, since the cancel request carries no body params.
			if ("1".equals(
					is_vote_flag)) {
				requestUrl += ("?post_id=" + postId);
				EventTracker.onEvent(getActivity(),"social_cardDetail_zanCancel");
			}else {
                EventTracker.onEvent(getActivity(),"social_cardDetail_zanAdd");
            }
			// The local state flips before the server answers, following is_vote_flag: "1" cancels
			// the vote, any other value adds one.
			if ("1".equals(
					is_vote_flag)) {
				updateVoteState(false);
			} else {
				updateVoteState(true);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("post_id", postId);
			// 1 = POST adds the vote, 3 = DELETE cancels it
			int method = 1;
			if ("1".equals(is_vote_flag)) {
				method = 3;
				params = null;
			}
			ParamStringRequest stringRequest = new ParamStringRequest(getActivity(),
					method, requestUrl, params, new StringResponseListener(
							voteCallback, getActivity(),
							"/community/vote", true));
			stringRequest.addHeader("Cookie", UserInfo
					.getInstance(getActivity()).requestCookieKey());
			stringRequest.setTag(RequestManager.buildTag(TAG));
			stringRequest.setForceUpdate(true);
			stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(stringRequest);
		}
	}
	/**
	 * Adding turns "7" into "8"; cancelling turns "7" into "6" and "0" into "0", as the decrement
	 * is clamped at zero. A non-numeric count is left as it is while is_vote still flips.
	 */
	private void updateVoteState(boolean isVoteAdd) {
		if (isVoteAdd) {
			currentPost.setIs_vote("1");
			if (StringUtils.isNumeric(currentPost.getVote_num())) {
				int tempVoteNum = Integer.parseInt(currentPost.getVote_num());
				currentPost.setVote_num((tempVoteNum + 1) + "");
			}
		} else {
			currentPost.setIs_vote("0");
			if (StringUtils.isNumeric(currentPost.getVote_num())) {
				int tempVoteNum = Integer.parseInt(currentPost.getVote_num())
						- 1;
				if (tempVoteNum < 0)
					tempVoteNum = 0;
				if (tempVoteNum == 0) {
					currentPost.setVote_num("0");
				} else {
					currentPost.setVote_num(tempVoteNum + "");
				}
			}
		}
		if(null != adapter){
			// Redraws the rows so the new count and flag show without waiting for the server.
			adapter.notifyDataSetChanged();
		}
	}
}
