/*
 * Shows another user's profile and the posts they have published, with pull-to-refresh, load-more
 * and a vote toggle on each post. initViews reads user_id from the host activity's intent, wires
 * the views and a PostListAdapter over the posts list, then calls loadData. loadData either shows
 * the no-network layout or starts loadProfile. loadProfile and loadPosts send uncached GET
 * requests whose replies go to ProfileRequestCallback and ProfilePostsRequestCallback. vote
 * changes a post locally at once before sending the change, and onActivityResult copies values
 * back from a screen started with request code 1000, or removes the post, using selectedPosition.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.toelfzj.views.view2.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TAProfileFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TAProfileFragment.class.getSimpleName();
    LinearLayout noNetworkLayout;
    private Button refreshButton;
    TextView nicknameView;
    CircleImageViewva profileImage;
    XListView listView;
    List<PostBean> posts;
    PostListAdapter adapter;
    int page = 1;
    private ImageView backButton;
    private ImageView bigImage;
    ImageView approveBadge;
    TextView readLevelView;
    TextView listenLevelView;
    LinearLayout emptyLayout;
    /**
     * Static, so all instances share one value, and each onCreate replaces it with the same
     * placeholder-image options.
     */
    static DisplayImageOptions avatarOptions;
    /**
     * Index in posts that onActivityResult updates or removes; it has to still point at the same
     * post when the result returns.
     */
    int selectedPosition;
    ProgressDialog progressDialog;
    String userId;
    String nickname;
    String headUrl;
    /**
     * Each callback gets this fragment, so profile, post list and vote replies go to three
     * separate handlers.
     */
    private StringResponseCallback profileListener = new ProfileRequestCallback(this);
    private StringResponseCallback postsListener = new ProfilePostsRequestCallback(this);
    private StringResponseCallback voteListener = new TAProfileZanCallback(this);
    int loadMode;
    int totalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        posts = new ArrayList<>();
        avatarOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_taprofile, container, false);
        initViews(v);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity is null once the fragment is detached, so analytics page tracking is only
        // reported while attached.
        if (getActivity() != null) {
            MobclickAgent.onPageStart("ta_profile_page");
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            MobclickAgent.onPageEnd("ta_profile_page");
            MobclickAgent.onPause(getActivity());
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // The profile to show comes from the host activity's intent, not from fragment
            // arguments; if the activity is gone, userId stays null and is appended to URLs as the
            // text "null".
            userId = intent.getStringExtra("user_id");
        }
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(this);
        listView = (XListView) view.findViewById(R.id.lv_list);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        bigImage = (ImageView) view.findViewById(R.id.iv_big_image);

        profileImage = (CircleImageViewva) view.findViewById(R.id.profile_image);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_noPost);

        approveBadge = (ImageView) view.findViewById(R.id.my_approve_teacher);
        readLevelView = (TextView) view.findViewById(R.id.tv_my_read_lv);
        listenLevelView = (TextView) view.findViewById(R.id.tv_my_listen_lv);
        adapter = new PostListAdapter(getActivity(), new ProfilePostActionListener(this));
        // The adapter holds the same list object that vote and onActivityResult change in place,
        // so notifyDataSetChanged is enough to show those changes.
        adapter.setPosts(posts);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVisibility(View.GONE);
        listView.setXListViewListener(new ProfileRefreshListener(this));
        // The first fetch starts as soon as the views exist, so the profile request goes out
        // during onCreateView.
        loadData();
    }


    /**
     * Switches between the list and the no-network layout; only the profile is requested here, not
     * the posts.
     */
    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            listView.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            loadProfile();
        } else {
            listView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载用户信息
     */
    private void loadProfile() {
        // Every request needs the activity for its context and for the user's cookie, so nothing
        // is sent once detached.
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        // For userId 42 this yields userApiUrl + "/user/profile?user_id=42"; the id is appended
        // without URL encoding.
        StringBuilder builder = new StringBuilder(ServerConfig.userApiUrl)
                .append("/user/profile").append("?user_id=" + userId);

        ParamStringRequest mVolleyStringRequest = new ParamStringRequest(getActivity(), Request.Method.GET, builder
                .toString(), null, new StringResponseListener(profileListener,
                getActivity(), "/user/profile",true));
        mVolleyStringRequest.addHeader("Cookie", UserInfo.getInstance(getActivity())
                .requestCookieKey());
        mVolleyStringRequest.setTag(RequestManager.buildTag(TAG));
        // Forced update plus a zero-second expiry means each call goes to the server instead of
        // being answered from the cache.
        mVolleyStringRequest.setForceUpdate(true);
        mVolleyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(mVolleyStringRequest);

    }

    /**
     * 加载用户所发布的帖子列表
     */

    final void loadPosts() {
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        // The page number comes from the field rather than a parameter, so page must already hold
        // the wanted number; page 2 for user 42 gives "/community/userpost?user_id=42&page=2".
        StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                .append("/community/userpost")
                .append("?user_id=" + userId).append("&page=" + page);
        ParamStringRequest mVolleyStringRequest = new ParamStringRequest(getActivity(), Request.Method.GET, builder
                .toString(), null, new StringResponseListener(postsListener,
                getActivity(), "/community/posts",true));
        mVolleyStringRequest.addHeader("Cookie", UserInfo.getInstance(getActivity())
                .requestCookieKey());
        mVolleyStringRequest.setTag(RequestManager.buildTag(TAG));
        mVolleyStringRequest.setForceUpdate(true);
        mVolleyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(mVolleyStringRequest);
    }

    /**
     * Flips the vote on the post at position: the local flag and count change and the list is
     * redrawn before the request is sent, and the server reply goes to TAProfileZanCallback.
     */
    void vote(int position) {
        if (getActivity() == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        // A position at or past the end, e.g. after the list shrank, returns without changing or
        // sending anything.
        if (posts == null || position >= posts.size()) {
            return;
        }

        PostBean bean = posts.get(position);
        // The state before the flip is kept here because the bean is changed below, while the URL,
        // analytics event, request method and body all have to follow the old state.
        String is_vote = bean.getIs_vote();
        StringBuilder builder = new StringBuilder(ServerConfig.communityUrl).append("/community/vote");
        if ("1".equals(is_vote)) {
            // Cancelling carries post_id in the query string; a new vote instead carries it in the
            // params map built further down.
            builder.append("?post_id=").append(bean.getPost_id());
            EventTracker.onEvent(getActivity(), "social_cardDetail_zanCancel");
        } else {
            EventTracker.onEvent(getActivity(), "social_cardDetail_zanAdd");
        }

        String vote_num = bean.getVote_num();
        if ("1".equals(bean.getIs_vote())) {
            bean.setIs_vote("0");
            // A non-numeric count is left as it is while the flag still flips; e.g. "5" with
            // is_vote "1" becomes "4" and "0", and a count of "0" would reach -1 and be clamped
            // back to 0.
            if (StringUtils.isNumeric(vote_num)) {
                int voteCount = Integer.parseInt(vote_num);
                voteCount--;
                if (voteCount < 0) {
                    voteCount = 0;
                }
                bean.setVote_num("" + voteCount);
            }
        } else {
            bean.setIs_vote("1");
            if (StringUtils.isNumeric(vote_num)) {
                int voteCount = Integer.parseInt(vote_num);
                voteCount++;
                if (voteCount < 0) {
                    voteCount = 0;
                }
                bean.setVote_num("" + voteCount);
            }
        }

        if (adapter != null) {
            // Setting the same list again and notifying redraws the toggled post before any reply
            // arrives.
            adapter.setPosts(posts);
            adapter.notifyDataSetChanged();
        }
        // an already voted post is cancelled with method 3, a new vote is sent with method 1
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", bean.getPost_id());
        ParamStringRequest mVolleyStringRequest = new ParamStringRequest(getActivity(), "1".equals(is_vote) ?
                3 : 1, builder.toString(), "1".equals(is_vote) ?
                null : params, new StringResponseListener(voteListener, getActivity(),
                "/community/vote", true));
        mVolleyStringRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        mVolleyStringRequest.setTag(RequestManager.buildTag(TAG));
        mVolleyStringRequest.setForceUpdate(true);
        mVolleyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(mVolleyStringRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.btn_refresh:
                // Retries from the start, which again shows either the list with a profile request
                // or the no-network layout.
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1000 is applied; any other result goes no
        // further than the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {

            if (getActivity() == null || data == null) {
                return;
            }
            // The extras replace the post's values as they are, so a missing string extra sets
            // that field to null, while a missing is_delete counts as false.
            String comment_num = data.getStringExtra("comment_num");
            String vote_num = data.getStringExtra("vote_num");
            String is_vote = data.getStringExtra("is_vote");
            boolean is_delete = data.getBooleanExtra("is_delete",false);

            // A selectedPosition at or beyond the size is ignored; a delete shifts every later
            // post up by one.
            if (posts != null && selectedPosition < posts.size()) {
                if (is_delete) {
                    posts.remove(selectedPosition);
                } else {
                    PostBean bean = posts.get(selectedPosition);
                    bean.setComment_num(comment_num);
                    bean.setVote_num(vote_num);
                    bean.setIs_vote(is_vote);
                }

                if (adapter != null) {
                    adapter.setPosts(posts);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug("TAProfileFragment onDestroy");
        // Clears the big image's background drawable callback so the drawable no longer points
        // back at the view.
        releaseViews(bigImage);
        System.gc();
    }

    /**
     * Walks the view tree depth first: each view's background drawable loses its callback, and a
     * ViewGroup has all its children released before removeAllViews runs, so getChildCount stays
     * fixed during the loop.
     */
    private void releaseViews(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                releaseViews(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

}
