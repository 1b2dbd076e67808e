/*
 * Lists community posts for one tag, with pull-to-refresh, load-more and a vote toggle. onCreate
 * applies the day or night theme from preferences, inflates the layout, registers with EventBus,
 * reads tag_title and tag_id from the intent and calls initViews, which wires the list and
 * requests page 1. loadPage sends an uncached GET to /community/found whose reply goes to
 * TagDetailListCallback; onRefresh and onLoadMore move the page field before calling it, and
 * stopLoading ends both list indicators. Changes made on other screens return through
 * onActivityResult, which reloads, or through a PostInfoEvent, which patches the post at
 * selectedIndex.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZanData;
import com.velvora.toelfzj.Models.ZanResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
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

public class TagDetailActivity extends Activity implements AbsListView.OnScrollListener, XListView.IXListViewListener {
    private static final String TAG = TagDetailActivity.class.getSimpleName();
    XListView listView;
    CommunityNewsAdapter adapter;
    List<CommunityNewsBean> posts;
    String tagId;
    String tagTitle;
    TextView titleView;
    /**
     * Receives the replies of vote requests.
     */
    private StringResponseCallback voteListener = new TagDetailLoadCallback(this);
    int page = 1;
    boolean loadingMore;
    boolean hasMore = true;
    /**
     * Receives the replies of the page requests made in loadPage.
     */
    private StringResponseCallback tagListener = new TagDetailListCallback(this);
    ProgressDialog progressDialog;
    /**
     * Index in posts that onEventMainThread patches; the event is applied only if the post at this
     * index has the event's post_id.
     */
    int selectedIndex;
    /**
     * While it is 0, onLoadMore treats page 1 as the last page.
     */
    int maxPage;
    private Button refreshButton;
    LinearLayout noNetworkLayout;
    /**
     * The post whose flag and count vote and updateVoteCount change; it has to be set before vote
     * runs.
     */
    CommunityNewsBean selectedPost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated views pick it up.
        if (PrefsUtil.getBoolean(this, "night_style", false)) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }
        setContentView(R.layout.layout_label_detail);
        progressDialog = DialogUtils.createLoadingDialog(this);
        posts = new ArrayList<>();
        // Paired with unregister in onDestroy; onEventMainThread receives PostInfoEvent only while
        // registered.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        tagTitle = intent.getStringExtra("tag_title");
        tagId = intent.getStringExtra("tag_id");

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("social_tagDetail");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("social_tagDetail");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //opened again
        setIntent(intent);
        // setIntent above makes getIntent return the new intent, so the title and tag id come from
        // the new opening, and onRefresh then reloads that tag from page 1.
        Intent currentIntent = getIntent();
        String title = currentIntent.getStringExtra("tag_title");
        tagTitle = title;
        titleView.setText(title);

        tagId = currentIntent.getStringExtra("tag_id");
        onRefresh();

    }

    private void initViews() {
        findViewById(R.id.iv_label_top_left).setOnClickListener(new TagDetailBackListener(this));
        findViewById(R.id.iv_label_top_right).setOnClickListener(new TagDetailPostClickListener(this));

        titleView = (TextView) findViewById(R.id.tv_label_top_title);
        if (!TextUtils.isEmpty(tagTitle)) {
            titleView.setText(tagTitle);
        }
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new TagDetailCommentListener(this));
        listView = (XListView) findViewById(R.id.list_view);
        adapter = new CommunityNewsAdapter(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVisibility(View.GONE);
        adapter.setListener(new TagDetailItemListener(this));
        loadPage("" + page);
    }

    /**
     * is_vote is the state before this tap, where "1" cancels and any other value adds; it picks
     * the URL, event, method and body, while the local count follows selectedPost's own flag.
     */
    final void vote(String postId, String is_vote) {
        if (postId == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.no_network);
            return;
        }

        StringBuilder builder = new StringBuilder(ServerConfig.communityUrl).append("/community/vote");
        if ("1".equals(is_vote)) {
            // Cancelling carries post_id in the query string; a new vote carries it in the params
            // map instead.
            builder.append("?post_id=").append(postId);
            EventTracker.onEvent(this, "social_cardDetail_zanCancel");
        } else {
            EventTracker.onEvent(this, "social_cardDetail_zanAdd");
        }

        if ("1".equals(selectedPost.getIs_vote())) {
            updateVoteCount(false);
        } else {
            updateVoteCount(true);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        ParamStringRequest mVolleyStringRequest = new ParamStringRequest(this, "1".equals(is_vote) ?
                3 : 1, builder.toString(), "1".equals(is_vote) ?
                null : params, new StringResponseListener(voteListener, this,
                "/community/vote", true));
        mVolleyStringRequest.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
        mVolleyStringRequest.setTag(RequestManager.buildTag(TAG));
        mVolleyStringRequest.setForceUpdate(true);
        mVolleyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(mVolleyStringRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 100 reloads the list from page 1.
        if (100 == requestCode && RESULT_OK == resultCode) {//success
            onRefresh();
        }
    }

    void parseZanResponse(String string) {
        ZanResponse zanResponse = JSON.parseObject(string, ZanResponse.class);
        if (zanResponse != null) {
            ZanData zanData = zanResponse.getData();
            if (zanData != null && "1".equals(zanData.getState())) {
            }

        }
    }

    /**
     * Changes selectedPost in place and only notifies the adapter; e.g. "3" with add becomes "4"
     * and "1" without add becomes "0", and a non-numeric count keeps its text while the flag still
     * changes.
     */
    private void updateVoteCount(boolean add) {
        if (add) {
            selectedPost.setIs_vote("1");
            if (StringUtils.isNumeric(selectedPost.getVote_num())) {
                int voteCount = Integer.parseInt(selectedPost.getVote_num());
                voteCount++;
                selectedPost.setVote_num(voteCount + "");
            }
        } else {
            selectedPost.setIs_vote("0");
            if (StringUtils.isNumeric(selectedPost.getVote_num())) {
                int voteCount = Integer.parseInt(selectedPost.getVote_num());
                voteCount--;
                if (voteCount < 0) {
                    voteCount = 0;
                }
                if (voteCount == 0) { //无赞显示0
                    selectedPost.setVote_num("0");
                } else {
                    selectedPost.setVote_num(voteCount + "");
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a load-more rolls page back when offline, since a refresh already set page to 1; e.g.
     * onLoadMore raises page from 2 to 3, and with no network page returns to 2. The no-network
     * layout is shown here but not hidden again.
     */
    final void loadPage(String page) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            if (loadingMore) {
                this.page -= 1;
            }
            stopLoading();
            return;
        }
        // For tag 7 and page 2 this yields communityUrl + "/community/found?tags_id=7&page=2"; a
        // null tagId would be appended as "null".
        StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                .append("/community/found")
                .append("?tags_id=" + tagId)
                .append("&page=" + page);
        ParamStringRequest mVolleyStringRequest = new ParamStringRequest(this, Request.Method.GET, builder
                .toString(), null, new StringResponseListener(tagListener,
                this, "/community/found",false));
        mVolleyStringRequest.addHeader("Cookie", UserInfo.getInstance(this)
                .requestCookieKey());
        mVolleyStringRequest.setTag(RequestManager.buildTag(TAG));
        mVolleyStringRequest.setForceUpdate(true);
        mVolleyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(mVolleyStringRequest);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //not used now
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //not used now
    }

    @Override
    public void onRefresh() {
        page = 1;

        loadPage("" + page);
    }

    @Override
    public void onLoadMore() {
        // With maxPage 3 and page 3 the no-data toast shows and the indicators stop; with page 2
        // the page becomes 3 and loadingMore is set so an offline failure can undo the increment.
        if (page >= maxPage) {//no more
            ToastUtils.showToast(this, R.string.nodata_respond);
            stopLoading();
        } else {
            page += 1;
            LogUtil.logDebugWithTag("devlog", "加载更多了" + page);
            loadingMore = true;
            loadPage("" + page);
        }
    }

    final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Clearing loadingMore here limits the offline rollback in loadPage to the request that
        // set it.
        loadingMore = false;
    }

    /**
     * Events for any post other than the one at selectedIndex are ignored; a matching delete
     * removes that row, otherwise the comment count, vote count and vote flag are copied from the
     * event.
     */
    public void onEventMainThread(PostInfoEvent event) { //点赞或评论更新
        if (event == null) {
            return;
        }
        String commentNum = event.getComment_num();
        String voteNum = event.getVote_num();
        String postId = event.getPost_id();
        boolean isDelete = event.isDelete();

        //update comment num on item

        if (posts != null && selectedIndex < posts.size()) {
            String originalPostId = posts.get(selectedIndex).getPost_id();
            if (!originalPostId.equals(postId)) {
                return;
            }

            // The list is changed only while the adapter exists, so data and adapter are updated
            // together.
            if (adapter != null) {
                if (isDelete) {
                    posts.remove(selectedIndex);
                } else {
                    CommunityNewsBean bean = posts.get(selectedIndex);
                    bean.setComment_num(commentNum);
                    bean.setVote_num(voteNum);
                    bean.setIs_vote(event.getIs_vote());
                }
                adapter.setItems(posts);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
