/*
 * Shows the community discover feed: a paged post list fetched from /community/found, under a
 * header row of hot-tag images fetched from /community/hottags, with cached JSON used when there
 * is no network. onCreateView builds the views and starts the tag load, then the first news load;
 * responses come back through callback objects that feed parseNewsList and parseHotTags. The
 * shared fields page, totalPages, loadingMore and loadType link pull-to-refresh and load-more to
 * how a response is merged into the list. Votes change currentNews locally before the request is
 * sent, and PostInfoEvent messages patch or remove the post at selectedPosition.
 */
package com.velvora.toelfzj.biz.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.CommunityNewsListData;
import com.velvora.toelfzj.Models.CommunityNewsResponse;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.HotTagsData;
import com.velvora.toelfzj.Models.HotTagsResponse;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZanData;
import com.velvora.toelfzj.Models.ZanResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.toelfzj.views.view2.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FindFragment extends Fragment implements AbsListView.OnScrollListener, XListView.IXListViewListener {
	ProgressDialog progressDialog;
	/**
	 * Index of the post last acted on; onEventMainThread applies an event only when the post at
	 * this index in newsList has the event's post id.
	 */
	int selectedPosition;
	LinearLayout noNetworkLayout;
	/**
	 * Kind of news request set before each fetch here: 0 for the first load, 1 for load more, 2
	 * for pull-to-refresh.
	 */
	int loadType;
	private Button refreshButton;
	private static final String TAG = FindFragment.class.getSimpleName();
	private LinearLayout headerLayout;
	/**
	 * Post that vote and updateVoteState change; it must be assigned before vote runs, because
	 * both dereference it without a null check.
	 */
	CommunityNewsBean currentNews;
	List<CommunityNewsBean> newsList;
	private CommunityNewsAdapter adapter;
	private DisplayImageOptions imageOptions;
	/**
	 * Page count from the last parsed response; it stays 0 until one arrives, so load-more before
	 * that only shows the no-data toast.
	 */
	private int totalPages;
	/**
	 * True while a load-more request is pending, which makes parseNewsList append instead of
	 * replace; stopListRefresh clears it.
	 */
	boolean loadingMore;
	private XListView listView;
	private List<HashTagBean> hotTags = new ArrayList<>();
	private StringResponseCallback voteCallback = new FindRequestCallback(this);

	/**
	 * 目前加载的page，默认为第一页
	 */
	int page = 1;
	boolean firstLoad = true;
	

	public static Fragment newInstance() {

		FindFragment fragment = new FindFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		newsList = new ArrayList<>();
		imageOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
		// Paired with the unregister in onDestroy; while registered, onEventMainThread receives
		// PostInfoEvent posts on the main thread.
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
		MobclickAgent.onPageEnd("social_discover");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("social_discover"); //统计页面
        MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_find_post, container,false);
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// initView must run before loadNewsList, because the offline branch and parseNewsList use
		// noNetworkLayout and listView, which are looked up there.
		initView(view);
		loadNewsList();
		return view;
	}
	private void initView(View view) {
		noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
		refreshButton = (Button) view.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		listView = (XListView) view.findViewById(R.id.list_view);
		adapter = new CommunityNewsAdapter(getActivity());
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// Stays hidden until parseNewsList accepts a response with status 200; offline with an
		// empty cache the no-network layout is shown instead.
		listView.setVisibility(View.GONE);
		headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_post_header_label,null);
		headerLayout.findViewById(R.id.tv_more_label).setOnClickListener(new TagChooseClickListener(this));
		// The header is added before setAdapter, which ListView on older platform versions
		// requires for header views.
		listView.addHeaderView(headerLayout);
		listView.setAdapter(adapter);
		adapter.setListener(new CommunityActionHandler(this));
		// Tags are requested from initView, so their request is queued ahead of the first news
		// request each time the view is created.
		loadHotTags();
	}
	private void loadHotTags() {
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			requestHotTags();
		}else {

			// Offline, the last cached tag JSON goes through the same parser; anything it cannot
			// parse leaves the header empty.
			parseHotTags(CacheStore.getInstance(getActivity()).getString(
					"community_find_tag_data"));
		}
	}

	private void loadNewsList() {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {

			// page keeps its current value here, which is 1 when the view is first created.
			loadType = 0;
			requestNews(page + "");
		}else{
			String result = CacheStore.getInstance(getActivity()).getString("community_find_data");
			if (TextUtils.isEmpty(result)) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			} else {
				// The cached feed is parsed exactly like a server response, so it must keep the
				// same JSON shape.
				parseNewsList(result);
			}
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
			// A flag of "1" means the post is already voted, so this call cancels; post_id goes in
			// the query string because the cancel request below carries no body params.
			if ("1".equals(
					is_vote_flag)) {
				requestUrl += ("?post_id=" + postId);
				EventTracker.onEvent(getActivity(),"social_cardDetail_zanCancel");
			}else {
                EventTracker.onEvent(getActivity(),"social_cardDetail_zanAdd");
            }
			// The count and flag on currentNews are flipped before the server answers; the
			// direction comes from currentNews's own is_vote value, so currentNews has to be the
			// post being voted on.
			if ("1".equals(
					currentNews.getIs_vote())) {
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
			// Forced update with zero cache expiry sends every call to the network rather than
			// answering it from the request cache.
			stringRequest.setForceUpdate(true);
			stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(stringRequest);
		}
	}
	void handleZanResponse(String responseString) {
		ZanResponse response = JSON.parseObject(responseString,
				ZanResponse.class);
		// A body that parses to null, or one without data, ends handling with no change.
		if (null == response)
			return;

		ZanData data = response.getData();
		if (null == data)
			return;

		if ("1".equals(data.getState())) {

		}
	}
	/**
	 * Adding turns "4" into "5"; cancelling turns "4" into "3" and "0" into "0", since the
	 * decrement is clamped at zero. A non-numeric count is left as it is while is_vote still
	 * flips.
	 */
	private void updateVoteState(boolean isVoteAdd) {
		if (isVoteAdd) {
			currentNews.setIs_vote("1");

			if (StringUtils.isNumeric(currentNews.getVote_num())) {
				int tempVoteNum = Integer.parseInt(currentNews.getVote_num());
				currentNews.setVote_num((tempVoteNum + 1) + "");

			}

		} else {
			currentNews.setIs_vote("0");
			if (StringUtils.isNumeric(currentNews.getVote_num())) {
				int tempVoteNum = Integer.parseInt(currentNews.getVote_num())
						- 1;
				if (tempVoteNum < 0)
					tempVoteNum = 0;
				if (tempVoteNum == 0) {
					currentNews.setVote_num("0");
				} else {
					currentNews.setVote_num(tempVoteNum + "");
				}
			}

		}
		// Redraws the rows so the flipped count and flag show at once.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}
    private StringResponseCallback newsCallback = new FindDataCallback(this);
	final void requestNews(String page) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			// Offline also ends the pull indicators, so a refresh or load-more started by the user
			// does not keep spinning.
			stopListRefresh();
		} else {

			StringBuilder requestUrl = new StringBuilder(ServerConfig.communityUrl);
			// The page travels as a query parameter: page "3" gives /community/found?page=3.
			requestUrl.append("/community/found").append("?page=").append(page);
			ParamStringRequest stringRequest = new ParamStringRequest(getActivity(),
					Request.Method.GET, requestUrl.toString(), null,
                    new StringResponseListener(newsCallback, getActivity(), "/community/found", false));
			stringRequest.addHeader("Cookie", UserInfo.getInstance(
					getActivity()).requestCookieKey());
			stringRequest.setTag(RequestManager.buildTag(TAG));
			stringRequest.setForceUpdate(true);
			stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(stringRequest);
		}
	}

	final void parseHotTags(final String result) {
		try{
			HotTagsResponse response = JSON.parseObject(result,
					HotTagsResponse.class);
			if (null == response)
				return;

			HotTagsData data = response.getData();

			if (null == data)
				return;

			if (null == getActivity()) {
				return;
			}

			// Only status "200" replaces hotTags; any other status leaves the tags already shown.
			if (!"200".equals(response.getStatus_code())) {
				return;
			}
			hotTags = data.getList();
			showHotTags();
		}catch(Exception ignored){

		}

	}

	final void parseNewsList(final String result) {
		try{
			CommunityNewsResponse response= JSON.parseObject(result,
					CommunityNewsResponse.class);
			if(null  == response){

				return;
			}
			CommunityNewsListData data = response.getData();
			if(null == data){
				return;
			}
			// A detached fragment returns before any view is touched.
			if(null  == getActivity()){
				return;
			}
			if (!"200".equals(response.getStatus_code())) {
				return;
			}
			noNetworkLayout.setVisibility(View.GONE);
			if (firstLoad) {
				firstLoad = false;
			}
			listView.setVisibility(View.VISIBLE);
			// A non-numeric total_page throws here, after the list has already been made visible;
			// the catch below only logs it.
			totalPages = Integer.parseInt(data.getTotal_page());
			// Both branches merge items the same way and differ only in pull-to-load: it stays on
			// while this page is not the last or holds over 20 items. Example: page 2 of 5 keeps
			// it on; page 5 of 5 with 12 items turns it off.
			if(data.getList().size() > 20 || page != totalPages){
				// During load-more the page is appended to the adapter; otherwise newsList and the
				// adapter are both set to this page's items.
				if(loadingMore ){
					adapter.appendItems(data.getList());
				}else{
					newsList = data.getList();
					adapter.setItems(data.getList());
					adapter.notifyDataSetChanged();
				}
				listView.setPullLoadEnable(true);
			}else{
				if(loadingMore ){
					adapter.appendItems(data.getList());
				}else{
					newsList = data.getList();
					adapter.setItems(data.getList());
					adapter.notifyDataSetChanged();
				}
				listView.setPullLoadEnable(false);
			}
	}catch (Exception ee){
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(ee);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 without setting loadingMore, so the response replaces the
		// list; hot tags are fetched again as well.
		page = 1;
		loadType = 2;
		requestNews(page + "");
		requestHotTags();
	}

	@Override
	public void onLoadMore() {
		// Example: on page 2 of 3 this requests page 3; on page 3 of 3 it shows the no-data toast
		// and stops the indicator.
		if (page < totalPages) {
			page++;
			LogUtil.logDebugWithTag("summer", "加载更多了" + page);
			loadingMore = true;
			loadType = 1;
			requestNews(page + "");
		} else {
			ToastUtils.showToast(getActivity(), R.string.nodata_respond);
			stopListRefresh();
		}
	}

    /**
     * Ends both pull indicators and clears loadingMore, so the next parsed response replaces the
     * list instead of appending to it.
     */
    final void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
    }

	public void onEventMainThread(PostInfoEvent event) {

		if (getActivity() == null || event == null || event == null) {
			return;
		}

		String commentNum = event.getComment_num();
		String voteNum = event.getVote_num();
		String post_id = event.getPost_id();
		boolean delStatus = event.isDelete();

		// An event for another post, or an index past the end of the list, changes nothing.
		if (null == newsList || selectedPosition >= newsList.size() || !newsList.get(selectedPosition).getPost_id().equals(post_id))
			return;

		if (null == adapter) {
			return;
		}

		// A deleted post is removed; otherwise its comment count, vote count and vote flag are
		// copied from the event, and the adapter is given the list again.
		if (delStatus) {
			newsList.remove(selectedPosition);
		} else {
			CommunityNewsBean currentPost = newsList.get(selectedPosition);
			currentPost.setComment_num(commentNum);
			currentPost.setVote_num(voteNum);
			currentPost.setIs_vote(event.getIs_vote());
		}
		adapter.setItems(newsList);
		adapter.notifyDataSetChanged();
	}
    private StringResponseCallback hotTagsCallback = new FindTagCallback(this);

	final void requestHotTags() {
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			ToastUtils.showToast(getActivity(), R.string.no_network);
		}else{
			StringBuilder requestUrl = new StringBuilder(ServerConfig.communityUrl);
			requestUrl.append("/community/hottags");
			ParamStringRequest stringRequest = new ParamStringRequest(
					getActivity(), Request.Method.GET, requestUrl.toString(),
					null, new StringResponseListener(hotTagsCallback,
                    getActivity(), "/community/recommend", false));
			stringRequest.addHeader("Cookie", UserInfo.getInstance(
					getActivity()).requestCookieKey());
			stringRequest.setTag(RequestManager.buildTag(TAG));
			stringRequest.setForceUpdate(true);
			stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(stringRequest);
		}
	}
	private void showHotTags() {

		LinearLayout hotTag = (LinearLayout) headerLayout.findViewById(R.id.hot_label_layout);
		// Old tag views are removed first, so a refresh that runs this again does not duplicate
		// them.
		hotTag.removeAllViews();
		for(int i = 0;i < hotTags.size(); i++) {
			final HashTagBean bean = hotTags.get(i);
			final SelectableRoundedImageView imageView = (SelectableRoundedImageView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_label_image_item, null);
			imageView.setCornerRadiiDP(5, 5, 5, 5);
			// Each tag is a 100dp square with 5dp corners, converted to pixels for the screen
			// density.
			imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(DensityUtil.dpToPx(getActivity(),100),DensityUtil.dpToPx(getActivity(),100)));
			// Only tags with an image URL are added to the header row.
			if(!TextUtils.isEmpty(bean.getImage())) {
				ImageLoader.getInstance().displayImage(bean.getImage(),imageView,imageOptions,new TagImageLoadListener(this,imageView));
				hotTag.addView(imageView);
			}
			imageView.setOnClickListener(new HashTagClickListener(this,bean));
		}
	}
}
