/*
 * Shows the community recommend feed: a paged list of posts under a header that holds an ad
 * carousel and a row of hot topic labels. initViews builds the header and list, then shows the
 * ads, loads the first page and requests the labels. Requests carry callback objects built with
 * this fragment, and the package-private helpers (parseNewsJson, showHotLabels, voteOnPost,
 * stopLoading and others) let code in this package drive the list. currentPage, totalPage,
 * loadingMore, newsBeans, selectedNews and currentPosition are shared state that those helpers
 * read and change. The carousel timer exists only between onStart and onStop.
 */
package com.velvora.toelfzj.biz.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.CommunityNewsListData;
import com.velvora.toelfzj.Models.CommunityNewsResponse;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZanData;
import com.velvora.toelfzj.Models.ZanResponse;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.main.MyViewPagerAdapter;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.MViewPaper;
import com.velvora.toelfzj.views.roundimage.CustomShapeImageView;
import com.velvora.toelfzj.views.view2.XListView;
import com.velvora.toelfzj.views.view2.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 描述：社区主页新闻列表
 */
public class NewsFragment extends Fragment implements OnScrollListener,
        IXListViewListener {
    private CommunityNewsAdapter newsAdapter;
    private XListView newsList;

    /**
     * Static, so every instance shares it. initImageOptions sets it with the ad_default stub
     * drawable, and both the ad images and the hot label images use it.
     */
    private static DisplayImageOptions imageOptions;

    /**
     * Also used to build the tag that is set on every request this fragment sends.
     */
    private static final String TAG = NewsFragment.class.getSimpleName();

    private Button refreshButton;

    /**
     * Returns a fragment with an empty argument Bundle; nothing in this class reads the arguments.
     */
    public static Fragment newInstance() {
        NewsFragment f = new NewsFragment();

        Bundle args = new Bundle();

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog and the empty newsBeans list are made before any view exists, so
        // onEventMainThread finds a non-null list even before the first reply.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        newsBeans = new ArrayList<>();
        // Registering here and unregistering in onDestroy limits when PostInfoEvent messages reach
        // onEventMainThread to the fragment's created lifetime.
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
        MobclickAgent.onPageEnd("social_recommend"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(getActivity());
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("social_recommend"); // 统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_news_list, container, false);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initViews(v);
        return v;
    }

    /**
     * 初始化view
     */
    LinearLayout noNetworkLayout;
    /**
     * Order matters: the header views must be found before showAds writes into indicatorGroup and
     * guideViewPager, and noNetworkLayout must be set before loadNews may show it.
     */
    private void initViews(View v) {
        // The ads come from EasyPageService when the view is built, replacing the empty list the
        // field starts with.
        adList = EasyPageService.getSocialAds();
        initImageOptions();
        noNetworkLayout = (LinearLayout)v.findViewById(R.id.no_network_layout);
        refreshButton = (Button)v.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new NewsFilterClickListener(this));
        newsList = (XListView) v.findViewById(R.id.news_list);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        newsList.setLayoutParams(lp);
        newsAdapter = new CommunityNewsAdapter(getActivity());
        newsList.setAdapter(newsAdapter);
        newsList.setXListViewListener(this);
        newsList.setPullLoadEnable(true);
        newsList.setPullRefreshEnable(true);

        // The list stays hidden until parseNewsJson accepts a reply, so a failed first load shows
        // only the no-network layout or nothing.
        newsList.setVisibility(View.GONE);
        View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.viewpager_header2, null);
        guideViewPager = (MViewPaper) header.findViewById(R.id.guidePages);
        indicatorGroup = (LinearLayout) header.findViewById(R.id.viewGroup);
        hotLabelContainer = (LinearLayout) header
                .findViewById(R.id.list_header_label);
        moreLabel = (TextView) header.findViewById(R.id.tv_more_label);
        moreLabel.setOnClickListener(new TopicMoreClickListener(this));
        newsList.addHeaderView(header);

        guideViewPager.setOnPageChangeListener(new PageChangeListener());
        newsAdapter.setListener(new NewsListClickListener(this));
        showAds(adList);
        loadNews();
        requestHotLabels();
    }

    List<CommunityNewsBean> newsBeans;
    /**
     * Online, it requests currentPage, which is 1 on the first load. Offline, it falls back to
     * JSON saved under community_news_data and shows the no-network layout only when that entry is
     * null or empty.
     */
    private void loadNews() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            requestNews(currentPage + "");
        } else {

				/* 读取缓存数据 */
            CacheStore cacheStore = CacheStore.getInstance(getActivity());
            String json = cacheStore.getString("community_news_data");
            if (TextUtils.isEmpty(json)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                parseNewsJson(json);
            }
        }
    }

    // -------------------------- 顶部广告 --------
    List<AdInfo> adList = new ArrayList<>(); // 广告引导图片

    MViewPaper guideViewPager;
    private LinearLayout indicatorGroup;
    // 用于存放底部原点的数组
    private ImageView[] indicatorViews;
    ProgressDialog progressDialog;


    /**
     * Index of the next ad, advanced by AutoScrollTask modulo the number of indicator dots.
     */
    private int currentAdIndex;
    /**
     * Created anew in each onStart and shut down in onStop; it stays null until onStart has run.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Receives one empty message for each AutoScrollTask tick.
     */
    private Handler autoScrollHandler = new CarouselHandler(this);

    EasyPageService.AdClickListener adCallback;
    /**
     * The post whose vote voteOnPost and updateVoteState change. Both read it without a null
     * check, so it must be set before a vote is sent.
     */
    CommunityNewsBean selectedNews;

    private TextView moreLabel;
    private LinearLayout hotLabelContainer;
    /**
     * showHotLabels draws one item per entry, in list order.
     */
    List<ZhuanTiBean> hotLabels = new ArrayList<>();


    /**
     * Cleared and refilled by each showAds call, then handed to the pager adapter.
     */
    private ArrayList<ImageView> adViews = new ArrayList<ImageView>(); // 轮播图片数据列表

    /**
     * Index into newsBeans that onEventMainThread compares against the post id of each incoming
     * event.
     */
    int currentPosition;


    /**
     * Runs on the scheduler thread, not the UI thread, so it only advances the index and posts a
     * message, leaving any view work to the handler. With three dots the index goes 0, 1, 2, 0.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            currentAdIndex = (currentAdIndex + 1) % indicatorViews.length;
            autoScrollHandler.obtainMessage().sendToTarget();
        }
    }

    private MyViewPagerAdapter.OnImageClickListener adClickListener = new NewsAdClickListener(this);
    /**
     * False while the user drags the pager or when a single ad is shown; true otherwise.
     */
    boolean scrollEnabled = true;

    /**
     * Page显示广告内容
     *
     * @param list 外部广告信息列表
     */
    public void showAds(List<AdInfo> list) {
        // Clearing first lets a repeated call rebuild the pages from scratch. A null list then
        // skips everything else and leaves the pager as it was.
        adViews.clear();
        if (list != null) {
            final int adsCount = list.size();
            if (list != null && list.size() > 0) {
                // With a single ad the dots are hidden and swiping is turned off, because there is
                // no other page to move to.
                if (list.size() > 1) {
                    indicatorGroup.setVisibility(View.VISIBLE);
                    guideViewPager.setDisableScroll(false);
                    scrollEnabled = true;
                } else {
                    indicatorGroup.setVisibility(View.GONE);
                    guideViewPager.setDisableScroll(true);
                    scrollEnabled = false;
                }

                ImageView adView;
                // Exactly two ads are laid out twice, giving four pages in the order A, B, A, B.
                // onPageSelected maps them back with position modulo 2, so page 3 lights dot 1.
                if (adsCount == 2) {
                    for (int i = 0; i < adsCount; i++) {
                        if (getActivity() != null) {
                            adView = new ImageView(getActivity());
                            adView.setLayoutParams(new ViewGroup.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                            ImageLoader.getInstance().displayImage(
                                    list.get(i).image_url, adView, imageOptions);
                            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            adViews.add(adView);
                        }
                    }
                    for (int i = 0; i < adsCount; i++) {
                        if (getActivity() != null) {
                            adView = new ImageView(getActivity());
                            adView.setLayoutParams(new ViewGroup.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                            ImageLoader.getInstance().displayImage(
                                    list.get(i).image_url, adView, imageOptions);
                            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            adViews.add(adView);
                        }
                    }
                } else {
                    for (int i = 0; i < adsCount; i++) {
                        if (getActivity() != null) {
                            adView = new ImageView(getActivity());
                            adView.setLayoutParams(new ViewGroup.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                            ImageLoader.getInstance().displayImage(
                                    list.get(i).image_url, adView, imageOptions);
                            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            adViews.add(adView);
                        }
                    }
                }
                // The adapter gets the ad list as well as the views, together with the click
                // listener.
                guideViewPager
                        .setAdapter(new MyViewPagerAdapter(adViews,
                                adClickListener, list));
            } else {
                // An empty list shows one placeholder drawable, with no click listener and swiping
                // off.
                if (getActivity() != null) {
                    ImageView adView = new ImageView(getActivity());
                    adView.setLayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    adView.setImageResource(R.drawable.community_ad_nomal);
                    adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    adViews.add(adView);
                }
                indicatorGroup.setVisibility(View.GONE);
                guideViewPager.setDisableScroll(true);
                guideViewPager
                        .setAdapter(new MyViewPagerAdapter(adViews, null, list));
            }
            // 初始化底部原点
            indicatorViews = new ImageView[list.size()];

            ImageView indicatorView;
            // 循环加入底部原点的图片
            for (int i = 0; i < adsCount; i++) {
                // One dot per ad rather than per page, so the two-ad case still has only two dots.
                indicatorView = new ImageView(getActivity());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                indicatorView.setLayoutParams(lp);
                // The padding values are raw pixels, not dp.
                indicatorView.setPadding(8, 0, 8, 12);
                indicatorViews[i] = indicatorView;

                // Dot 0 starts with the drawable that onPageSelected gives the current page,
                // matching the pager's first page.
                if (i == 0) {
                    indicatorViews[i]
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.page_indicator_unfocused));
                } else {
                    indicatorViews[i]
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.page_indicator_focused));
                }

                indicatorGroup.addView(indicatorViews[i]);
            }
        }
    }

    // -------------------------- 顶部广告结束------
    private int lastIndicatorPosition = 0;

    /**
     * Keeps the dot row in step with the selected page and records drags in scrollEnabled.
     */
    class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (ViewPager.SCROLL_STATE_DRAGGING == state) {// 拖拽
                scrollEnabled = false;
            } else {
                scrollEnabled = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The previous dot is disabled and the new one enabled, in addition to the drawable
            // swap below; this relies on the dots' child indexes in indicatorGroup.
            indicatorGroup.getChildAt(lastIndicatorPosition).setEnabled(false);
            indicatorGroup.getChildAt(position % indicatorViews.length).setEnabled(
                    true);
            for (int i = 0; i < indicatorViews.length; i++) {
                if (position % indicatorViews.length == i) {
                    indicatorViews[i]
                            .setImageResource(R.drawable.page_indicator_unfocused);
                } else {
                    indicatorViews[i]
                            .setImageResource(R.drawable.page_indicator_focused);
                }
            }
            // Stored already reduced, so the next call can use it directly as a child index.
            lastIndicatorPosition = position % indicatorViews.length;
        }

    }

    /**
     * 开始轮播
     */
    @Override
    public void onStart() {
        // A new executor is needed on each start because one that was shut down in onStop cannot
        // be reused. The first tick comes after 1 second.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每5秒切换一次图片显示
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 5,
                TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Shutting down stops any further ticks from starting while the fragment is stopped.
        scheduler.shutdown();
        super.onStop();
    }

    /**
     * True only while a next-page request is pending. parseNewsJson then appends instead of
     * replacing, and stopLoading clears the flag.
     */
    boolean loadingMore;
    /**
     * 1-based number of the last page that was requested.
     */
    int currentPage = 1;
    /**
     * Zero until parseNewsJson reads total_page, so onLoadMore refuses to page before the first
     * reply arrives.
     */
    private int totalPage;
    /**
     * Cleared by the first reply that parseNewsJson accepts.
     */
    boolean firstLoad = true;

    /**
     * Required by OnScrollListener; scroll events are not used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Pull-to-refresh goes back to page 1 and reloads the hot labels too. loadingMore is not
     * touched here, so the reply replaces the list unless a load-more is still pending.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        requestHotLabels();
        requestNews(currentPage + "");
    }

    /**
     * Pages forward only below totalPage. For example, with currentPage 2 and totalPage 3, page 3
     * is requested with loadingMore true. At currentPage 3 the user sees a no-data toast and the
     * spinners stop.
     */
    @Override
    public void onLoadMore() {
        if (currentPage < totalPage) {
            currentPage++;
            LogUtil.logDebugWithTag("summer", "加载更多了" + currentPage);
            loadingMore = true;
            requestNews(currentPage + "");
        } else {
            ToastUtils.showToast(getActivity(), R.string.nodata_respond);
            stopLoading();
        }
    }

    /**
     * Ends both the header and footer animations, whichever one was active, and clears loadingMore
     * so the next reply replaces the list.
     */
    final void stopLoading() {
        newsList.stopRefresh();
        newsList.stopLoadMore();
        loadingMore = false;
    }

    private void initImageOptions() {
        imageOptions = BitmapUtils2.getStubOptions(R.drawable.ad_default);
    }

    /**
     * greenrobot EventBus calls this on the main thread because of the onEventMainThread name. An
     * event applies only if it names the post at currentPosition: a delete removes that row, and
     * anything else copies the comment count, vote count and vote flag. With currentPosition 2 and
     * two items in newsBeans, it returns at once.
     */
    public void onEventMainThread(PostInfoEvent message) {
        if (getActivity() == null || message == null) {
            return;
        }

        String comment = message.getComment_num();
        String vote = message.getVote_num();
        String postId = message.getPost_id();

        if (newsBeans == null || currentPosition >= newsBeans.size()) {
            return;
        }
        // 跟当前对应的帖子才进行赞操作更改
        if (newsBeans.get(currentPosition).getPost_id().equals(postId)) {
            if (message.isDelete()) {
                newsBeans.remove(currentPosition);
            } else {
                CommunityNewsBean bean = newsBeans.get(currentPosition);
                bean.setComment_num(comment);
                bean.setVote_num(vote);
                bean.setIs_vote(message.getIs_vote());

            }
            if (newsAdapter != null) {
                // The adapter gets newsBeans again so that a removed row disappears.
                newsAdapter.setItems(newsBeans);
                newsAdapter.notifyDataSetChanged();
            }
        }

    }

    private StringResponseCallback newsCallback = new NewsListRequestCallback(this);

    /**
     * Used only by voteOnPost.
     */
    private StringResponseCallback voteCallback = new NewsDataRequestCallback(this);

    /**
     * Offline, it shows a toast and calls stopLoading, so the list's refresh and load-more
     * indicators end.
     */
    void requestNews(String page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            stopLoading();
            return;
        }

        StringBuilder sb = new StringBuilder(ServerConfig.communityUrl);
        // Produces, for example, communityUrl + /community/recommend?page=2; the page arrives as a
        // string.
        sb.append("/community/recommend").append("?page=").append(page);
        ParamStringRequest newsRequest = new ParamStringRequest(
                getActivity(), Request.Method.GET, sb.toString(), null,
                new StringResponseListener(newsCallback, getActivity(),
                        "/community/recommend", false));
        // The user's cookie key goes in the Cookie header so that the server sees the logged-in
        // user.
        newsRequest
                .addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        // Tagged with the fragment's tag, forced past the cache and given a zero cache lifetime,
        // so each page is fetched from the server.
        newsRequest.setTag(RequestManager.buildTag(TAG));
        newsRequest.setForceUpdate(true);
        newsRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(newsRequest);
    }

    /**
     * voteState "1" means the post is already voted, so the request removes the vote with post_id
     * in the query and no body. Any other value adds the vote with post_id in the params. Nothing
     * is sent for a null postId, a detached fragment or no network.
     */
    final void voteOnPost(String postId, String voteState) {
        if (postId == null || getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }

        StringBuilder sb = new StringBuilder(ServerConfig.communityUrl);
        sb.append("/community/vote");
        if ("1".equals(voteState)) {
            sb.append("?post_id=").append(postId);
            EventTracker.onEvent(getActivity(), "social_cardDetail_zanCancel");
        } else {
            EventTracker.onEvent(getActivity(), "social_cardDetail_zanAdd");
        }
        // The local count and flag change before the request goes out. The direction comes from
        // selectedNews's own is_vote, not from voteState.
        if ("1".equals(selectedNews.getIs_vote())) {
            updateVoteState(false);
        } else {
            updateVoteState(true);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("post_id", postId);

        // 取消赞用 DELETE(3)，点赞用 POST(1)
        ParamStringRequest voteRequest = new ParamStringRequest(getActivity(),
                "1".equals(voteState) ? 3 : 1, sb.toString(),
                "1".equals(voteState) ? null : params, new StringResponseListener(
                voteCallback, getActivity(), "/community/vote", true));
        voteRequest
                .addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        voteRequest.setTag(RequestManager.buildTag(TAG));
        voteRequest.setForceUpdate(true);
        voteRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(voteRequest);
    }

    /**
     * A reply is accepted only when it has data, the fragment is attached and status_code is
     * "200"; otherwise nothing changes. Any exception, including one from a non-numeric
     * total_page, is caught and logged.
     */
    final void parseNewsJson(String json) {
        System.out.println("帖子item" + json);
        try {
            CommunityNewsResponse newsResponse = JSON.parseObject(json, CommunityNewsResponse.class);
            if (newsResponse != null) {
                CommunityNewsListData newsData = newsResponse.getData();
                if (newsData != null && getActivity() != null
                        && "200".equals(newsResponse.getStatus_code())) {
                    noNetworkLayout.setVisibility(View.GONE);
                    if (firstLoad) {
                        firstLoad = false;
                    }
                    newsList.setVisibility(View.VISIBLE);
                    totalPage = Integer.parseInt(newsData.getTotal_page());
                    // A page counts as the last one when it has at most 20 items and currentPage
                    // equals totalPage. For example, total_page "3" with 15 items on page 3 turns
                    // pull-up loading off; otherwise loading stays on.
                    if (newsData.getList().size() <= 20 && currentPage == totalPage) {
                        if (loadingMore) {
                            newsAdapter.appendItems(newsData.getList());
                        } else {
                            // Only a full replace points newsBeans at the new list; appended pages
                            // go to the adapter alone.
                            newsBeans = newsData.getList();
                            newsAdapter.setItems(newsData.getList());
                            newsAdapter.notifyDataSetChanged();
                        }
                        newsList.setPullLoadEnable(false);
                    } else {
                        if (loadingMore) {
                            newsAdapter.appendItems(newsData.getList());
                            newsList.setPullLoadEnable(true);
                        } else {
                            newsBeans = newsData.getList();
                            newsAdapter.setItems(newsData.getList());
                            newsAdapter.notifyDataSetChanged();
                            newsList.setPullLoadEnable(true);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    final void parseZanResponse(String json) {
        ZanResponse zanResponse = JSON.parseObject(json, ZanResponse.class);
        if (zanResponse != null) {
            ZanData zanData = zanResponse.getData();
            if (zanData != null) {
                if ("1".equals(zanData.getState())) {
                }
            }
        }
    }

    /**
     * Flips the vote flag and moves a numeric vote_num by one: "5" becomes "6" on a vote. On an
     * unvote, "0" would drop to -1 and is clamped to "0". A non-numeric count is left as it is,
     * and the adapter is refreshed so the rows redraw.
     */
    private void updateVoteState(boolean isVote) {
        if (isVote) {
            selectedNews.setIs_vote("1");
            if (StringUtils.isNumeric(selectedNews.getVote_num())) {
                int voteCount = Integer.parseInt(selectedNews.getVote_num());
                selectedNews.setVote_num((voteCount + 1) + "");
            }
        } else {
            selectedNews.setIs_vote("0");
            if (StringUtils.isNumeric(selectedNews.getVote_num())) {
                int voteCount = Integer.parseInt(selectedNews.getVote_num()) - 1;
                if (voteCount < 0) {
                    voteCount = 0;
                }
                if (voteCount == 0) {
                    selectedNews.setVote_num("0");
                } else {
                    selectedNews.setVote_num(voteCount + "");
                }

            }
        }
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    private StringResponseCallback hotLabelCallback = new TopicRequestCallback(this);


    /**
     * Same request setup as requestNews, but for hot topics; offline it only shows a toast and
     * skips stopLoading.
     */
    final void requestHotLabels() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }

        StringBuilder sb = new StringBuilder(ServerConfig.communityUrl);
        sb.append("/thematic/thematics").append("?is_hot=1");
        ParamStringRequest hotLabelRequest = new ParamStringRequest(
                getActivity(), Request.Method.GET, sb.toString(), null,
                new StringResponseListener(hotLabelCallback, getActivity(),
                        "/thematic/thematics", false));
        hotLabelRequest
                .addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        hotLabelRequest.setTag(RequestManager.buildTag(TAG));
        hotLabelRequest.setForceUpdate(true);
        hotLabelRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(hotLabelRequest);
    }

    /**
     * Rebuilds hot_label_layout from hotLabels on each call: it clears the layout, then inflates
     * one layout_huati_item per label. An image is requested only when hot_img is non-empty. Each
     * click listener receives the label and its index.
     */
    final void showHotLabels() {
        LinearLayout llLabels = (LinearLayout) hotLabelContainer
                .findViewById(R.id.hot_label_layout);
        llLabels.removeAllViews();
        for (int i = 0; i < hotLabels.size(); i++) {
            ZhuanTiBean label = hotLabels.get(i);
            LinearLayout labelView = (LinearLayout) LayoutInflater.from(
                    getActivity()).inflate(R.layout.layout_huati_item, null);
            CustomShapeImageView labelImage = (CustomShapeImageView) labelView
                    .findViewById(R.id.tv_label);
            if (!TextUtils.isEmpty(label.hot_img)) {
                ImageLoader.getInstance().displayImage(label.hot_img, labelImage,
                        imageOptions, new HotLabelImageListener(this, labelImage));
            }
            llLabels.addView(labelView);
            labelView.setOnClickListener(new ThematicClickListener(this,
                    label, i));
        }
    }
}
