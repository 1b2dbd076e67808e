/*
 * Shows the posts the user has published, loaded page by page the same way as the received list,
 * and sends like or unlike requests for selectedRelease. A like toggle first updates
 * selectedRelease and redraws the adapter, then sends the vote request, whose reply goes to
 * voteListener. Post events from the default EventBus either remove the row at position or copy
 * the event's comment count, vote count and vote flag into it. The bus registration lasts from
 * onCreate to onDestroy.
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
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.ReleaseDetailData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.CmntCollectionAdapter;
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
 * 
 * <p>
 * 我发布的消息列表
 */
public class MyCommunityReleaseFragment extends Fragment {

	private static final String TAG = MyCommunityReleaseFragment.class
			.getSimpleName();

	/**
	 * Paths of the published-posts list and of the vote endpoint. Each is appended to
	 * ServerConfig.communityUrl and passed to its own response listener.
	 */
	final static String URL_MY_COMMUNITY = "/community/myposts";
	final static String URL_VOTE = "/community/vote";

	public XListView listView;
	private Context context;

	ProgressDialog progressDialog;

	boolean loading = false;
	boolean hasMore = true;
	/**
	 * Page number starting at 1, requested again whenever the view is created.
	 */
	int page = 1;
	int totalCount;
	int position;

	List<ReleaseDetailData> releases;
	CmntCollectionAdapter adapter;
	/**
	 * Post whose vote state vote() changes locally. It must be set before vote is called, because
	 * updateVoteState reads it directly.
	 */
	ReleaseDetailData selectedRelease;

	/**
	 * List replies and vote replies go to separate callbacks, both built with this fragment.
	 */
	private StringResponseCallback releaseListener = new MyCommunityReleaseRequestCallback(
			this);
	private StringResponseCallback voteListener = new ReleaseRequestCallback(
			this);

	public static Fragment newInstance() {
		MyCommunityReleaseFragment f = new MyCommunityReleaseFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		releases = new ArrayList<ReleaseDetailData>();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mycommunity_list, container,
				false);
		initViews(root);
		loadReleases(page);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("mycommunity_release_page");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("mycommunity_release_page");
		MobclickAgent.onPause(getActivity());
	}

	private void initViews(View content) {

		listView = (XListView) content.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVisibility(View.GONE);

		adapter = new CmntCollectionAdapter(context);
		// The adapter is given an action listener that holds this fragment.
		adapter.setPostActionListener(new MyCommunityReleaseAdapterListener(this));
		listView.setXListViewListener(new MyCommunityReleaseListListener(this));
		listView.setOnItemClickListener(new MyCommunityReleaseItemClickListener(
				this));

		content.findViewById(R.id.iv_nomessage).setVisibility(View.VISIBLE);
		listView.setEmptyView(content.findViewById(R.id.ll_noPost));
	}

	/**
	 * 加载我发布的消息列表
	 */
	void loadReleases(final int page) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			// A failed load for a page past the first, while loading is set, rolls the stored page
			// back by one. For example, page 4 becomes 3.
			if (loading && page > 1) {
				this.page = page - 1;
			}
			stopRefreshing();
		} else {
			StringBuilder builder = new StringBuilder(ServerConfig.communityUrl);
			builder.append(URL_MY_COMMUNITY);
			builder.append("?page=").append(page);

			ParamStringRequest request = new ParamStringRequest(getActivity(),
					Request.Method.GET, builder.toString(), null,
					new StringResponseListener(releaseListener, getActivity(),
							URL_MY_COMMUNITY, false));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity())
					.requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 停止刷新
	 */
	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		loading = false;
	}

	/**
	 * 帖子信息改变时回调该方法，更新列表
	 * 
	 * @param event
	 *            帖子信息事件
	 */
	public void onEventMainThread(PostInfoEvent event) {
		String commentNum = event.getComment_num();
		String voteNum = event.getVote_num();
		String postId = event.getPost_id();
		boolean isDelete = event.isDelete();

		// Only the row at position is checked against the event's post id. A null list, an
		// out-of-range position or a different id returns at once.
		if (releases == null || position >= releases.size()
				|| !releases.get(position).getPost_id().equals(postId)) {
			return;
		} else {
			if (isDelete) {
				releases.remove(position);
				adapter.setReleases(releases);
			} else {
				// The row is edited in place with the event's counts and vote flag, then the list
				// is handed back to the adapter so it redraws.
				ReleaseDetailData data = releases.get(position);
				data.setComment_num(commentNum);
				data.setVote_num(voteNum);
				data.setIs_vote(event.getIs_vote());
				if (adapter != null) {
					adapter.setReleases(releases);
				}
			}
		}
	}

	/**
	 * 赞帖子
	 * 
	 * @param postId
	 *            发布ID
	 */
	final void vote(String postId, String isFave) {
		// A null post id, or a detached fragment with no activity to build the request from, makes
		// the call do nothing.
		if (postId == null || getActivity() == null) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
		} else {
			StringBuilder builder = new StringBuilder(ServerConfig.communityUrl);
			builder.append(URL_VOTE);
			// An isFave of "1" means the post is already liked, so this call cancels the like and
			// puts post_id in the query string. Otherwise post_id travels in the request params.
			if ("1".equals(isFave)) { // 取消赞
				builder.append("?post_id=").append(postId);
				EventTracker.onEvent(getActivity(), "social_cardDetail_zanCancel");
			} else { // 赞
				EventTracker.onEvent(getActivity(), "social_cardDetail_zanAdd");
			}

			// The local vote state changes before the request is sent, so the list shows the new
			// count without waiting for the reply.
			if ("1".equals(isFave)) { // 取消赞
				updateVoteState(false);
			} else { // 赞
				updateVoteState(true);
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("post_id", postId);

			// Cancel and add pass different request method codes. Cancel sends no params, while
			// add sends the post_id map.
			ParamStringRequest request = new ParamStringRequest(getActivity(),
					"1".equals(isFave) ? 3 : 1, builder
							.toString(), "1".equals(isFave) ? null : params,
					new StringResponseListener(voteListener, getActivity(),
							URL_VOTE, true));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity())
					.requestCookieKey());
			
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	/**
	 * 更新点赞状态
	 * 
	 * @param isFave
	 *            是否点赞
	 */
	private void updateVoteState(boolean isFave) {
		// Adding sets is_vote to "1" and raises a non-empty count by one, so "5" becomes "6".
		// Cancelling sets is_vote to "0" and lowers the count, clamping at zero, so "0" stays "0".
		// An empty count is left as it is. A count that is not a whole number makes
		// Integer.parseInt throw NumberFormatException.
		if (isFave) {
			selectedRelease.setIs_vote("1");
			if (StringUtils.isNotEmpty(selectedRelease.getVote_num())) {
				int number = Integer.parseInt(selectedRelease.getVote_num());
				number = number + 1;
				selectedRelease.setVote_num("" + number);
			}
		} else {
			selectedRelease.setIs_vote("0");
			if (StringUtils.isNotEmpty(selectedRelease.getVote_num())) {
				int number = Integer.parseInt(selectedRelease.getVote_num());
				if (--number < 0) {
					number = 0;
				}
				if (number == 0) {
					selectedRelease.setVote_num("0");
				} else {
					selectedRelease.setVote_num("" + number);
				}
			}
		}
		// The adapter is only refreshed once initViews has created it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
