/*
 * Shows one community post with its comments and the users who liked it, and lets the reader like,
 * favorite, comment, reply, report, delete and share. Setup in onCreate and initViews reads the
 * post id from the launching intent, builds the list header and popups, and fires the first detail
 * request only when the network is up. Every server call is a ParamStringRequest carrying the
 * user's cookie, sent through RequestManager with caching turned off and answered by one of four
 * callbacks built around this fragment. The like, favorite and count views change locally at once,
 * and postDetail holds that shared state until finishWithResult hands it back to the caller.
 */
package com.velvora.toelfzj.biz.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.course.CourseApi;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.CommentBean;
import com.velvora.toelfzj.Models.CommentUser;
import com.velvora.toelfzj.Models.JavascriptInterface;
import com.velvora.toelfzj.Models.PostDetailData;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.ReplyBean;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZanData;
import com.velvora.toelfzj.Models.ZanListBean;
import com.velvora.toelfzj.Models.ZanResponse;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.HtmlUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;
import com.velvora.toelfzj.views.FlowLayout;
import com.velvora.toelfzj.views.view2.XListView;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PostDetailFragment extends Fragment implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, PlatformActionListener {
    private static final String TAG = PostDetailFragment.class.getSimpleName();

    /**
     * Comment page number sent with each comment-list request; loadComments only reads it, so
     * whatever pages through the list must change it first.
     */
    int page = 1;

    /**
     * Replaced in initViews by the launching intent's post_id extra before any request is built,
     * so this initial value only lasts until the view is created.
     */
    String postId = "30";

    /**
     * Records which action was last sent through the shared actionCallback: 1 like toggle, 2
     * favorite toggle, 3 comment, 4 report, 5 post delete, 6 comment delete. Only one value is
     * held, so it always reflects the most recently sent action.
     */
    int requestType;

    int loadMode;

    /**
     * List header holding the author row, title, WebView body, like count and liker grid; it
     * starts hidden in initViews.
     */
    View headerView;

    FrameLayout contentFrame;
    private ImageView backButton;
    ImageView collectButton;
    private ImageView moreButton;
    private ImageView shareButton;

    private LinearLayout postDetailLayout;
    LinearLayout noNetworkLayout;
    private Button refreshButton;

    XListView listView;
    CommentAdapter commentAdapter;
    ZanListAdapter voteAdapter;
    /**
     * Backing list handed to commentAdapter; removeComment and handleCommentResponse change it in
     * place and then notify the adapter.
     */
    List<CommentBean> commentList;
    /**
     * Backing list for the liker grid; updateVoteUi adds the current user at the front on a like
     * and replaces this reference with the filtered list on an unlike.
     */
    List<ZanListBean> voteUsers;

    /**
     * Made visible whenever the more popup or the share popup opens, and hidden again on each
     * dismiss path in onClick.
     */
    View emptyView;
    /**
     * Shown only in reply input mode; tapping it toggles the soft keyboard.
     */
    private View emptyView2;
    LinearLayout inputLayout;
    EditText inputEditText;
    Button sendButton;
    private View occupyView;
    CircleImageViewva inputProfileImage;

    LinearLayout levelLayout;
    private RelativeLayout personInfoLayout;
    CircleImageViewva headProfileImage;
    TextView nicknameText;
    ImageView approveTeacherIcon;
    TextView listenLevelText;
    TextView readLevelText;
    TextView timeText;
    TextView titleText;
    FlowLayout labelFlowLayout;
    LinearLayout thematicLayout;
    ImageView zanIcon;
    private TextView zanCountText;
    LinearLayout imagesLayout;
    LinearLayout tagsLayout;
    WebView webView;
    GridView photoGrid;
    View photoLine;

    private PopupWindow morePopup;
    private TextView deleteMenuItem;
    /**
     * Chooses what the delete menu item does in onClick: 0 deletes the post, 1 reports it, 2
     * deletes a comment. Set by showMorePopup.
     */
    private int menuMode;
    CommunitySharePopupWindow sharePopup;

    ProgressDialog progressDialog;
    DisplayImageOptions avatarOptions;
    DisplayImageOptions thumbnailOptions;
    int totalPages;

    /**
     * True when the next send is a new top-level comment, false when it is a reply to a comment
     * floor; it starts true in onCreate and goes back to true after a reply succeeds.
     */
    boolean isTopLevelComment;
    boolean keyboardShown;
    boolean fromMessage;
    boolean fromTaProfile;
    boolean clickComment;
    int keyboardHeight;
    int layoutHeight;

    /**
     * Reply target chosen before sending. replyUserId and replyFloorId go into the comment
     * request, replyNickName labels the locally built reply, and replyCommentId picks the reply to
     * delete when deleteType is not 0.
     */
    String replyUserId;
    String replyFloorId;
    String replyNickName;
    String replyCommentId;
    /**
     * Index into commentList of the comment being replied to or deleted. Every use checks it
     * against the list size first.
     */
    int commentPosition;
    /**
     * 0 deletes a whole comment by replyFloorId; any other value deletes one reply by
     * replyCommentId.
     */
    int deleteType;
    InputMethodManager inputMethodManager = null;
    Handler handler = new PostDetailHandler(this);

    private String lessonId;

    private String avatarSuffix = "";
    String imageSuffix = "@70q.jpg";

    /**
     * Post loaded from the detail request. Until it arrives, nearly every action method returns
     * without doing anything because of a null check.
     */
    PostDetailData postDetail;

    /**
     * Share data built by setShareParams from the post. shareToQQ and shareToQZone copy it and add
     * their own channel parameter to the URL.
     */
    Platform.ShareParams shareParams;

    /**
     * Each request kind has its own response callback, and each callback is built with a reference
     * to this fragment. Every user action (like, favorite, comment, report, delete) shares
     * actionCallback.
     */
    private StringResponseCallback tagPostCallback = new PostDetailCallback(this);
    private StringResponseCallback voteUserCallback = new ZanListCallback(this);
    private StringResponseCallback commentCallback = new CommentListCallback(this);
    private StringResponseCallback actionCallback = new PostDetailRequestCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The two lists are created here, before onCreateView, so the adapters built in initViews
        // get non-null lists.
        super.onCreate(savedInstanceState);
        commentList = new ArrayList<>();
        voteUsers = new ArrayList<>();
        isTopLevelComment = true;
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        avatarOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        thumbnailOptions = BitmapUtils2.getStubOptions(R.drawable.course_list_small_default);
        // Everything that needs a Context is skipped when the fragment is not attached yet. In
        // that case avatarSuffix stays empty and imageSuffix keeps its default.
        if (getActivity() != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Started here and stopped in onDestroy, so the share SDK stays active for the
            // fragment's whole lifetime.
            ShareSDK.initSDK(getActivity());
            int width = ScreenUtils.getScreenWidth(getActivity());
            int height = ScreenUtils.getScreenHeight(getActivity());
            avatarSuffix = "@" + DensityUtil.dpToPx(getActivity(), 40.0F) + "w_" + DensityUtil.dpToPx(getActivity(), 40.0F) + "h.jpg";
            imageSuffix = "@" + width + "w_" + height + "h_70q.jpg";
            // Resize mode makes the window shrink when the keyboard opens, which changes the
            // content frame's height; KeyboardLayoutListener observes that frame's layout.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_postdetail, container, false);
        initViews(view);
        // Turns off hardware acceleration for this whole view tree, including the WebView inside
        // the list header.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Page-level analytics: start and end are paired in onResume and onPause under the
            // same page name.
            MobclickAgent.onPageStart("social_cardDetail");
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            MobclickAgent.onPageEnd("social_cardDetail");
            MobclickAgent.onPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Pairs with ShareSDK.initSDK in onCreate.
            ShareSDK.stopSDK(getActivity());
        }
        LogUtil.logDebug("PostDetailFragment onDestroy");
        // Breaks the drawable references held by the header image container before requesting a
        // garbage collection.
        releaseView(imagesLayout);
        System.gc();
    }

    /**
     * Walks the tree depth first, clearing each background drawable's callback so the drawable no
     * longer points back at its view. Each group's children are visited before removeAllViews
     * detaches them, otherwise the loop would find no children.
     */
    private void releaseView(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initViews(View view) {
        // Intent extras set how the screen behaves: post_id chooses the post, lesson_id enables
        // openLesson, the two "from" flags stop the author row from opening a profile, and
        // click_comment is stored here.
        postId = getActivity().getIntent().getStringExtra("post_id");
        lessonId = getActivity().getIntent().getStringExtra("lesson_id");
        fromMessage = getActivity().getIntent().getBooleanExtra("isFromMsg", false);
        fromTaProfile = getActivity().getIntent().getBooleanExtra("isFromTAProfile", false);
        clickComment = getActivity().getIntent().getBooleanExtra("click_comment", false);
        postDetailLayout = (LinearLayout) view.findViewById(R.id.ll_postdetail_layout);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(this);
        collectButton = (ImageView) view.findViewById(R.id.iv_postdetail_collect);
        shareButton = (ImageView) view.findViewById(R.id.iv_postdetail_share);
        moreButton = (ImageView) view.findViewById(R.id.iv_postdetail_more);
        collectButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        listView = (XListView) view.findViewById(R.id.lv_list);
        contentFrame = (FrameLayout) view.findViewById(R.id.fl_layout);
        emptyView = view.findViewById(R.id.empty_view);

        emptyView2 = view.findViewById(R.id.empty_view2);
        emptyView2.setOnClickListener(this);
        inputLayout = (LinearLayout) view.findViewById(R.id.ll_input);
        inputProfileImage = (CircleImageViewva) view.findViewById(R.id.input_profile_image);
        occupyView = view.findViewById(R.id.occupyView);
        inputEditText = (EditText) view.findViewById(R.id.et_input);
        // Watches the input text; the watcher is built with this fragment, so it can change the
        // send controls.
        inputEditText.addTextChangedListener(new CommentTextWatcher(this));
        sendButton = (Button) view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        commentAdapter = new CommentAdapter(getActivity());
        commentAdapter.setComments(commentList);
        // Taps on a comment's reply or actions go to ReplyClickListener, which is built around
        // this fragment.
        commentAdapter.setActionListener(new ReplyClickListener(this));

        // Inflated without a parent and kept hidden until post data fills it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_postdetail_headview, null);
        headerView.setVisibility(View.GONE);
        headProfileImage = (CircleImageViewva) headerView.findViewById(R.id.profile_image);
        nicknameText = (TextView) headerView.findViewById(R.id.tv_nickname);

        levelLayout = (LinearLayout) headerView.findViewById(R.id.ll_level);
        approveTeacherIcon = (ImageView) headerView.findViewById(R.id.approve_teacher);
        listenLevelText = (TextView) headerView.findViewById(R.id.tv_listen_level);
        readLevelText = (TextView) headerView.findViewById(R.id.tv_read_level);

        personInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_postPersonInfo);
        personInfoLayout.setOnClickListener(this);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        titleText = (TextView) headerView.findViewById(R.id.tv_postTitle);
        webView = (WebView) headerView.findViewById(R.id.webView);
        imagesLayout = (LinearLayout) headerView.findViewById(R.id.ll_allImages);
        labelFlowLayout = (FlowLayout) headerView.findViewById(R.id.flow_layout_post_label);
        tagsLayout = (LinearLayout) headerView.findViewById(R.id.ll_allTags);
        zanIcon = (ImageView) headerView.findViewById(R.id.iv_zan);
        zanIcon.setOnClickListener(this);
        zanCountText = (TextView) headerView.findViewById(R.id.tv_zanAndCommitNum);
        // Runs before any post is loaded, so the counter starts at zero likes and zero comments.
        updateCountText();
        photoGrid = (GridView) headerView.findViewById(R.id.gv_photo);
        photoGrid.setOnItemClickListener(this);
        photoLine = headerView.findViewById(R.id.photo_line);
        voteAdapter = new ZanListAdapter(getActivity());
        voteAdapter.setZanList(voteUsers);
        // Grid of users who liked the post; its item taps open that user's profile through
        // onItemClick.
        photoGrid.setAdapter(voteAdapter);
        thematicLayout = (LinearLayout) headerView.findViewById(R.id.ll_all_thematic_layout);

        final WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//支持js
        webSetting.setSaveFormData(false);//不保存表单数据
        webSetting.setSavePassword(false);//不保存密码
        webSetting.setSupportZoom(false);        //设置是否支持缩放
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在重叠窗口一边
        webView.setHorizontalScrollBarEnabled(false);//设置无横向滚动条
        webView.setVerticalScrollBarEnabled(false);//设置无纵向滚动条
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setWebChromeClient(new PostDetailWebChromeClient(this));
        // Night style paints the WebView background the app's dark grey instead of white, so the
        // body matches the theme before content loads.
        if (PrefsUtil.getBoolean(getActivity(), "night_style", false)) {
            webView.setBackgroundColor(Color.rgb(55, 58, 68));
        } else {
            webView.setBackgroundColor(Color.WHITE);
        }

        // Caching is off and the cache mode is no-cache, so the body is loaded fresh each time,
        // decoded as UTF-8 and drawn at 90% text size.
        webSetting.setAppCacheEnabled(false);     //关闭应用程序缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setTextZoom(90);
        webView.setVisibility(View.GONE);
        // The injected image script calls window.imagelistner.openImage; both interface names are
        // registered with the same handler class.
        webView.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
        webView.addJavascriptInterface(new JavascriptInterface(getActivity()), "doucment");
        webView.setWebViewClient(new PostWebViewClient());

        // The header becomes the list's first row, placed ahead of the comment rows, and is added
        // before the adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(commentAdapter);
        // Pull refresh and load-more both start disabled; the refresh listener still receives the
        // startRefresh call made after a new top-level comment.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new PostDetailRefreshListener(this));

        addLayoutListener();
        initSharePopup();
        initMorePopup();

        // Runs last, so every view and popup exists before the first request can produce a
        // response.
        updateNetworkState();
    }

    /**
     * Also used by the refresh button. Online, the content shows and the detail load starts;
     * offline, only the no-network layout shows and no request is sent.
     */
    private void updateNetworkState() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            listView.setVisibility(View.VISIBLE);
            postDetailLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            loadPostDetail();
        } else {
            listView.setVisibility(View.GONE);
            postDetailLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void addLayoutListener() {
        // Every layout pass of the content frame goes to KeyboardLayoutListener, which is how
        // keyboard show/hide is noticed after the window resizes.
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    /**
     * GET community/tagpost?post_id=… answered by tagPostCallback. The cookie header carries the
     * user's session, the tag is built from this class name, and force update with zero cache
     * lifetime requests fresh data.
     */
    private void loadPostDetail() {
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/tagpost");
                urlBuilder.append("?post_id=").append(postId);
                ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null, new StringResponseListener(tagPostCallback, getActivity(), "/community/tagpost", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Unlike the other loaders, this one returns without a toast when offline, so a missing liker
     * list fails silently.
     */
    final void loadVoteUsers() {
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
            urlBuilder.append("/community/voteuserphoto");
            urlBuilder.append("?post_id=").append(postId);
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null, new StringResponseListener(voteUserCallback, getActivity(), "/community/voteuserphoto", true));
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

    /**
     * Asks for one page of comments, taken from the page field; for example page 2 of post 30
     * requests community/tagcomment?post_id=30&page=2.
     */
    final void loadComments() {
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/tagcomment");
                urlBuilder.append("?post_id=").append(postId);
                urlBuilder.append("&page=").append(page);
                ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null, new StringResponseListener(commentCallback, getActivity(), "/community/tagcomment", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                finishWithResult();
                break;
            // The same menu item does different jobs depending on menuMode, which showMorePopup
            // set when the popup opened; an analytics event with the post id is recorded before
            // the delete and the report.
            case R.id.tv_delete:
                morePopup.dismiss();
                emptyView.setVisibility(View.GONE);
                if (menuMode == 0) {
                    Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_DELETE.buildParams(postId);
                    EventTracker.onEvent(getActivity(), "social_cardDetail_delete", eventParams);
                    deletePost();
                } else if (menuMode == 1) {
                    Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_REPORT.buildParams(postId);
                    EventTracker.onEvent(getActivity(), "social_cardDetail_report", eventParams);
                    reportPost();
                } else if (menuMode == 2) {
                    deleteComment();
                }
                break;
            case R.id.tv_cancel:
            // Tapping cancel or the empty area outside the menu closes the popup and hides the
            // overlay, just like a completed action.
            case R.id.blank:
                morePopup.dismiss();
                emptyView.setVisibility(View.GONE);
                break;
            case R.id.btn_send:
                sendComment();
                break;
            case R.id.empty_view2:
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.rl_postPersonInfo:
                // The author profile opens only once the post has loaded and when this screen was
                // not reached from a message or from a profile.
                if (getActivity() != null && postDetail != null && !fromMessage && !fromTaProfile) {
                    EventTracker.onEvent(getActivity(), "social_cardDetail_headerClick");
                    Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_taprofile);
                    intent.putExtra("user_id", postDetail.getU_id());
                    startActivity(intent);
                }
                break;
            case R.id.iv_zan:
                toggleVote();
                break;
            case R.id.btn_refresh:
                updateNetworkState();
                break;
            case R.id.iv_postdetail_more:
                showMorePopup(0);
                break;
            case R.id.iv_postdetail_share:
                EventTracker.onEvent(getActivity(), "social_cardDetail_share");
                showShareDialog();
                break;
            case R.id.iv_postdetail_collect:
                toggleFavorite();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, then returns the current comment count, like count, post id and like
     * flag both as the activity result and as an EventBus PostInfoEvent, so callers of either kind
     * see the local changes. With no loaded post it just finishes.
     */
    public void finishWithResult() {
        if (getActivity() != null) {
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(inputLayout.getWindowToken(), 0);
            }
            if (postDetail != null) {
                Intent intent = new Intent();
                String commentCount = postDetail.getComment_num();
                String zanNum = postDetail.getVote_num();
                String postId = postDetail.getPost_id();
                String is_vote = postDetail.getIs_vote();
                intent.putExtra("comment_num", commentCount);
                intent.putExtra("vote_num", zanNum);
                intent.putExtra("post_id", postId);
                intent.putExtra("is_vote", is_vote);
                getActivity().setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new PostInfoEvent(commentCount, zanNum, postId, is_vote));
            }
            getActivity().finish();
        }
    }

    /**
     * 点赞>取消点赞
     */
    private void toggleVote() {
        if (postDetail != null && getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                // Reads the like flag before anything changes it; "1" means liked. The same value
                // later picks the request method and body.
                String voteState = postDetail.getIs_vote();
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/vote");
                if ("1".equals(voteState)) {
                    // Unliking puts the post id in the query string and sends no body; liking
                    // sends the post id in the request body instead.
                    urlBuilder.append("?post_id=").append(postId);
                    Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_ZANCANCEL.buildParams(postId);
                    EventTracker.onEvent(getActivity(), "social_cardDetail_zanCancel", eventParams);
                } else {
                    Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_ZAN.buildParams(postId);
                    EventTracker.onEvent(getActivity(), "social_cardDetail_zanAdd", eventParams);
                }
                // 1:点赞 0:不点
                Map<String, Object> params = new HashMap<>();
                params.put("post_id", postId);

                requestType = 1;
                // The icon, count and liker grid flip before the request is queued, so the screen
                // reflects the toggle right away.
                if (postDetail != null) {
                    if ("1".equals(voteState)) {
                        updateVoteUi(false);
                    } else {
                        updateVoteUi(true);
                    }
                }
                // Method code 3 with no body when the post is already liked, code 1 with the
                // post_id map otherwise.
                ParamStringRequest request = new ParamStringRequest(getActivity(), "1".equals(voteState)
                        ? 3 : 1, urlBuilder.toString(),
                        "1".equals(voteState) ? null : params, new StringResponseListener(actionCallback, getActivity(), "/community/vote", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * POST community/report with the post id in the body; the response goes to actionCallback with
     * requestType 4.
     */
    private void reportPost() {
        if (postDetail != null && getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/report");
                Map<String, Object> params = new HashMap<>();
                params.put("post_id", postId);
                requestType = 4;
                ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.POST, urlBuilder.toString(), params, new StringResponseListener(actionCallback, getActivity(), "/community/report", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    private void deleteComment() {
        if (postDetail != null && getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/tagcomment");
                // Chooses which id is deleted: deleteType 0 sends the floor id of a whole comment,
                // any other value sends the id of a single reply.
                if (deleteType == 0) {
                    urlBuilder.append("?comment_id=").append(replyFloorId);
                } else {
                    urlBuilder.append("?comment_id=").append(replyCommentId);
                }
                requestType = 6;
                ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.DELETE, urlBuilder.toString(), null, new StringResponseListener(actionCallback, getActivity(), "/community/tagcomment", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * DELETE community/tagposts?post_id=…, tagged as requestType 5; a successful answer is meant
     * for handleDeleteResponse, which closes the screen.
     */
    private void deletePost() {
        if (postDetail != null && getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/tagposts");
                urlBuilder.append("?post_id=").append(postId);
                requestType = 5;
                ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.DELETE, urlBuilder.toString(), null, new StringResponseListener(actionCallback, getActivity(), "/community/tagposts", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * 收藏>取消收藏
     */
    private void toggleFavorite() {
        if (postDetail != null && getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                // Same optimistic pattern as toggleVote: "1" means already favorited, which
                // selects method code 3 with the id in the query, otherwise code 1 with the id in
                // the body.
                String favoriteOption = postDetail.getIs_favorite();
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                urlBuilder.append("/community/favorite");
                if ("1".equals(favoriteOption)) {
                    urlBuilder.append("?post_id=").append(postId);
                    Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_COLLECTIONCANCEL.buildParams(postId);
                    EventTracker.onEvent(getActivity(), "social_cardDetail_collectionCancel", eventParams);
                } else {
                    Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_COLLECTION.buildParams(postId);
                    EventTracker.onEvent(getActivity(), "social_cardDetail_collectionAdd", eventParams);
                }
                // 1:收藏 0:取消收藏
                Map<String, Object> params = new HashMap<>();
                params.put("post_id", postId);

                requestType = 2;
                if ("1".equals(favoriteOption)) {
                    updateFavoriteUi(false);
                } else {
                    updateFavoriteUi(true);
                }
                ParamStringRequest request = new ParamStringRequest(getActivity(), "1".equals(favoriteOption)
                        ? 3 : 1, urlBuilder.toString(),
                        "1".equals(favoriteOption) ? null : params, new StringResponseListener(actionCallback, getActivity(), "/community/favorite", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Does nothing unless the screen was opened with a lesson_id extra.
     */
    final void openLesson() {
        if (getActivity() != null && !TextUtils.isEmpty(lessonId)) {
            CourseApi.postLessonComment(getActivity(), postId, lessonId, null);
        }
    }

    private void sendComment() {
        if (postDetail != null && getActivity() != null) {
            // A locally stored ban flag of "1" blocks sending with a toast; when missing it
            // defaults to "0".
            if ("1".equals(PrefsUtil.getString(getActivity(), "is_community_banned", "0"))) {
                ToastUtils.showToast(getActivity(), R.string.user_community_banned);
                return;
            }
            String inputText = inputEditText.getText().toString();
            // Empty input sends nothing and shows nothing.
            if (!TextUtils.isEmpty(inputText)) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.no_network);
                } else {
                    StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl);
                    urlBuilder.append("/community/comment");
                    Map<String, Object> params = new HashMap<>();
                    params.put("post_id", postId);
                    params.put("content", inputText);
                    // A top-level comment sends "0" as both the target user and floor; a reply
                    // sends the chosen reply target so the server can attach it to that floor.
                    if (isTopLevelComment) {
                        Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_COMMENTSEND.buildParams(postId, "0", "0");
                        EventTracker.onEvent(getActivity(), "social_cardDetail_comment_sendCo", eventParams);
                        params.put("comment_user_id", "0");
                        params.put("comment_floor_id", "0");
                    } else {
                        Map<String, String> eventParams = ChooseEventType.SOCIAL_POSTDETAIL_REPLY.buildParams(postId, replyUserId, replyFloorId);
                        EventTracker.onEvent(getActivity(), "social_cardDetail_reply", eventParams);
                        params.put("comment_user_id", replyUserId);
                        params.put("comment_floor_id", replyFloorId);
                    }
                    requestType = 3;
                    ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.POST, urlBuilder.toString(), params, new StringResponseListener(actionCallback, getActivity(), "/community/comment", true));
                    request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
                    request.setTag(RequestManager.buildTag(TAG));
                    // This is the only request here that also turns off caching explicitly,
                    // besides force update and zero expiry.
                    request.setShouldCache(false);
                    request.setForceUpdate(true);
                    request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                    RequestManager.addRequest(request);
                }
            }
        }
    }

    /**
     * Applies a like toggle locally. The count changes only when vote_num is numeric, e.g. "12"
     * becomes "13" on like and "0" stays "0" on unlike because of the clamp; the icon and liker
     * list change either way.
     */
    private void updateVoteUi(boolean isVote) {
        if (isVote) {
            postDetail.setIs_vote("1");
            zanIcon.setImageResource(R.drawable.postdetail_zaned);
            String zanNum = postDetail.getVote_num();
            if (StringUtils.isNumeric(zanNum)) {
                int num = Integer.parseInt(zanNum);
                postDetail.setVote_num("" + (num + 1));
                updateCountText();
            }
            // Builds a placeholder liker from the current user and puts it first in the grid. If
            // no user info is available, an empty bean is still added.
            ZanListBean bean = new ZanListBean();
            UserInfo userInfo = UserInfo.getInstance(getActivity());
            if (userInfo != null) {
                bean.setNick_name(userInfo.nickName);
                bean.setPhoto(userInfo.head_url);
                bean.setU_id(userInfo.userId + "");
            }
            voteUsers.add(0, bean);
            voteAdapter.setZanList(voteUsers);
            voteAdapter.notifyDataSetChanged();
            photoGrid.setVisibility(View.VISIBLE);
            photoLine.setVisibility(View.VISIBLE);
        } else {
            postDetail.setIs_vote("0");
            zanIcon.setImageResource(R.drawable.postdetail_unzan);
            String zanNum = postDetail.getVote_num();
            if (StringUtils.isNumeric(zanNum)) {
                int num = Integer.parseInt(zanNum) - 1;
                num = num < 0 ? 0 : num;
                if (num == 0) {
                    postDetail.setVote_num("0");
                } else {
                    postDetail.setVote_num("" + num);
                }
                updateCountText();
            }
            UserInfo userInfo = UserInfo.getInstance(getActivity());
            if (userInfo != null) {
                // Drops the current user's entry by id; the returned list replaces the field and
                // the adapter's list, and an empty result hides the grid and its divider.
                voteUsers = QuestionUtils.removeZanByUserId("" + userInfo.userId, voteUsers);
                voteAdapter.setZanList(voteUsers);
                voteAdapter.notifyDataSetChanged();
                if (QuestionUtils.isListEmpty(voteUsers)) {
                    photoGrid.setVisibility(View.GONE);
                    photoLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Treats a missing post or a non-numeric count as 0, then writes both numbers in amber; with 3
     * likes and 5 comments the text reads "共有3个赞，5条评论".
     */
    final void updateCountText() {
        int zanNum = 0;
        int commentNum = 0;
        if (postDetail != null) {
            zanNum = StringUtils.isNumeric(postDetail.getVote_num()) ? Integer.parseInt(postDetail.getVote_num()) : 0;
            commentNum = StringUtils.isNumeric(postDetail.getComment_num()) ? Integer.parseInt(postDetail.getComment_num()) : 0;
        }
        zanCountText.setText(Html.fromHtml("共有" + "<font color='#ffb200'>" + zanNum + "</font>" + "个赞，" +
                "<font color='#ffb200'>" + commentNum + "</font>" + "条评论"));
    }

    /**
     * Reply mode shows the send button and the keyboard-toggle overlay and hides the avatar and
     * spacer; normal mode does the reverse.
     */
    void setInputMode(boolean isReplyMode) {
        if (isReplyMode) {
            sendButton.setVisibility(View.VISIBLE);
            occupyView.setVisibility(View.GONE);
            inputProfileImage.setVisibility(View.GONE);
            emptyView2.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            occupyView.setVisibility(View.VISIBLE);
            inputProfileImage.setVisibility(View.VISIBLE);
            emptyView2.setVisibility(View.GONE);
        }
    }


    /**
     * Only changes the local flag and the icon; the server request is sent separately by
     * toggleFavorite.
     */
    private void updateFavoriteUi(boolean isFavorite) {
        if (isFavorite) {
            postDetail.setIs_favorite("1");
            collectButton.setImageResource(R.drawable.postdetail_collected);
        } else {
            postDetail.setIs_favorite("0");
            collectButton.setImageResource(R.drawable.postdetail_collect);
        }
    }

    private void incrementCommentCount() {
        if (postDetail != null) {
            String commentNumStr = postDetail.getComment_num();
            if (StringUtils.isNumeric(commentNumStr)) {
                int num = Integer.parseInt(commentNumStr) + 1;
                // Clamps at zero like the decrement does; "4" becomes "5".
                num = num < 0 ? 0 : num;
                postDetail.setComment_num("" + num);
                updateCountText();
            }
        }
    }

    private void decrementCommentCount() {
        if (postDetail != null) {
            String commentNumStr = postDetail.getComment_num();
            if (StringUtils.isNumeric(commentNumStr)) {
                int num = Integer.parseInt(commentNumStr) - 1;
                // A comment count of "0" stays "0" after a delete instead of going negative.
                num = num < 0 ? 0 : num;
                postDetail.setComment_num("" + num);
                updateCountText();
            }
        }
    }

    /**
     * Handles a comment send response; nothing changes unless the response data has state "1".
     */
    void handleCommentResponse(String data) {
        ZanResponse commentResponse = JSON.parseObject(data, ZanResponse.class);
        if (commentResponse != null && getActivity() != null) {
            ZanData commentData = commentResponse.getData();
            if (commentData != null && "1".equals(commentData.getState())) {
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(inputLayout.getWindowToken(), 0);
                }
                if (isTopLevelComment) {
                    // For a new top-level comment the list is refreshed from the server instead of
                    // adding the comment locally.
                    listView.startRefresh();
                    incrementCommentCount();
                } else {
                    incrementCommentCount();
                    // For a reply, a local ReplyBean is built from the current user and the input
                    // text and added to that comment's reply list, so it shows without reloading.
                    // The text is read here, before the input is cleared further down.
                    if (commentList != null && commentPosition < commentList.size()) {
                        CommentBean commentBean = commentList.get(commentPosition);
                        List<ReplyBean> replyList = commentBean.getComments();
                        // A comment with no replies yet gets a new list attached, so later replies
                        // land in the same list.
                        if (replyList == null) {
                            replyList = new ArrayList<>();
                            commentBean.setComments(replyList);
                        }
                        ReplyBean replyBean = new ReplyBean();
                        replyBean.setPost_id(postId);
                        UserInfo userInfo = UserInfo.getInstance(getActivity());
                        if (userInfo != null) {
                            replyBean.setIs_certified(userInfo.is_certified);
                            replyBean.setU_id("" + userInfo.userId);
                            replyBean.setPhoto(userInfo.head_url);
                            replyBean.setNick_name(userInfo.nickName);
                        }
                        if (replyNickName.equals(commentBean.getNick_name())) {
                            replyBean.setContent(inputEditText.getText().toString());
                        } else {
                            replyBean.setContent(inputEditText.getText().toString());
                        }
                        CommentUser commentUser = new CommentUser();
                        commentUser.setNick_name(replyNickName);
                        commentUser.setU_id(replyUserId);
                        replyBean.setComment_user(commentUser);
                        // The reply gets the current time and the comment id returned by the
                        // server, which a later delete of this reply can match on.
                        replyBean.setAdd_time(DateUtils.now());
                        replyBean.setComment_id(commentData.getComment_id());
                        replyList.add(replyBean);
                        commentAdapter.notifyDataSetChanged();

                        // Resets to top-level mode after a reply so the next send goes to the post
                        // unless a reply target is chosen again.
                        isTopLevelComment = true;
                        inputEditText.setHint("回复TA");
                    }
                }
                // Cleared only after a successful send; a failed send leaves the typed text in
                // place.
                inputEditText.setText("");
            }
        }
    }

    /**
     * Shows a success toast when the response state is "1"; no local state changes here.
     */
    void handleVoteResponse(String data) {
        ZanResponse zanResponse = JSON.parseObject(data, ZanResponse.class);
        if (zanResponse != null && getActivity() != null) {
            ZanData zanData = zanResponse.getData();
            if (zanData != null && "1".equals(zanData.getState())) {
                ToastUtils.showToast(getActivity(), R.string.postdetail_tip_success);
            }
        }
    }

    /**
     * After a successful delete, returns post_id with is_delete=true as the activity result and as
     * a PostInfoEvent, then closes the screen even if the post detail is missing.
     */
    void handleDeleteResponse(String data) {
        ZanResponse zanResponse = JSON.parseObject(data, ZanResponse.class);
        if (zanResponse != null && getActivity() != null) {
            ZanData zanData = zanResponse.getData();
            if (zanData != null && "1".equals(zanData.getState())) {
                ToastUtils.showToast(getActivity(), R.string.postdetail_delete_success);
                if (postDetail != null) {
                    Intent intent = new Intent();
                    String postId = postDetail.getPost_id();
                    intent.putExtra("post_id", postId);
                    intent.putExtra("is_delete", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    EventBus.getDefault().post(new PostInfoEvent(postId, true));
                }
                getActivity().finish();
            }
        }
    }

    /**
     * On success, removes either the whole comment or one reply depending on deleteType, then
     * lowers the comment count by one, e.g. "5" to "4".
     */
    final void handleCommentDeleteResponse(String data) {
        ZanResponse zanResponse = JSON.parseObject(data, ZanResponse.class);
        if (zanResponse != null && getActivity() != null) {
            ZanData zanData = zanResponse.getData();
            if (zanData != null && "1".equals(zanData.getState())) {
                if (deleteType == 0) {
                    removeComment();
                } else {
                    removeReply();
                }
                decrementCommentCount();
            }
        }
    }

    /**
     * Removes the comment at commentPosition only when that index is inside the list.
     */
    private void removeComment() {
        if (commentList != null && commentPosition < commentList.size()) {
            commentList.remove(commentPosition);
            commentAdapter.setComments(commentList);
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void removeReply() {
        if (commentList != null && commentPosition < commentList.size()) {
            CommentBean commentBean = commentList.get(commentPosition);
            List<ReplyBean> replyList = commentBean.getComments();
            // Looks up the reply by replyCommentId; the index is used only when it lies between 0
            // and the list size, so a lookup that finds nothing removes nothing.
            int index = QuestionUtils.indexOfReply(replyCommentId, replyList);
            if (replyList != null && index < replyList.size() && index > -1) {
                replyList.remove(index);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void injectImageScript() {
        // Runs in the loaded page: every img is stretched to full width with automatic height, and
        // a tap passes its src to the registered imagelistner interface.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  { objs[i].style.width='100%'; objs[i].style.height='auto';    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");

    }

    /**
     * Position 0 is the post menu, position 2 the comment menu. For the post, the author gets
     * delete (mode 0) and anyone else gets report (mode 1); it returns without showing anything
     * when the post or user is missing.
     */
    void showMorePopup(int morePos) {
        this.menuMode = morePos;
        if (morePos == 0) {
            if (postDetail == null) {
                return;
            }
            UserInfo userInfo = UserInfo.getInstance(getActivity());
            if (userInfo == null) {
                return;
            }
            if (("" + userInfo.userId).equals(postDetail.getU_id())) {
                deleteMenuItem.setText(R.string.postdetail_delete);
                menuMode = 0;
            } else {
                deleteMenuItem.setText(R.string.postdetail_tip);
                menuMode = 1;
            }
        } else if (morePos == 2) {
            deleteMenuItem.setText(R.string.postdetail_delete);
        }
        emptyView.setVisibility(View.VISIBLE);
        // Opened full-screen at the bottom of the content frame while the overlay view is shown.
        morePopup.showAtLocation(contentFrame, Gravity.BOTTOM, 0, 0);
    }

    private void initMorePopup() {
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_postdetail_more, null);
        // Matches the parent in both directions; together with a background drawable, setting
        // outside-touchable and focusable lets outside taps and the back key close it.
        morePopup = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        morePopup.setAnimationStyle(R.style.exitStyle);
        // Dismiss goes to ShareViewDismissListener, which is built around this fragment; the
        // overlay is hidden in onClick on the dismiss paths.
        morePopup.setOnDismissListener(new ShareViewDismissListener(this));
        View blankLayout = moreView.findViewById(R.id.blank);
        blankLayout.setOnClickListener(this);
        deleteMenuItem = (TextView) moreView.findViewById(R.id.tv_delete);
        deleteMenuItem.setOnClickListener(this);
        TextView cancelMenuItem = (TextView) moreView.findViewById(R.id.tv_cancel);
        cancelMenuItem.setOnClickListener(this);
    }

    private void initSharePopup() {
        sharePopup = new CommunitySharePopupWindow(getActivity());
        sharePopup.initPopupWindow();
        // The share popup reports its dismiss and its platform buttons to listeners built around
        // this fragment.
        sharePopup.setOnDismissListener(new CommentViewDismissListener(this));
        sharePopup.setOnBtnclickListener(new SharePopupClickListener(this));
    }

    /**
     * Copies the stored share data and adds "&channel=5" to the title link; the base URL already
     * has a query string, so the parameter is appended with "&". The site link uses the base URL.
     */
    final void shareToQZone() {
        if (getActivity() != null) {
            Platform.ShareParams shareParams1 = new Platform.ShareParams();
            shareParams1.setTitle(shareParams.getTitle());
            shareParams1.setTitleUrl(shareParams.getUrl() + "&channel=5");
            shareParams1.setText(shareParams.getText());
            shareParams1.setImageUrl(shareParams.getImageUrl());
            shareParams1.setComment("我对此分享内容的评论");
            shareParams1.setSiteUrl(shareParams.getUrl());
            // Results come back through this fragment's PlatformActionListener methods.
            Platform plat = ShareSDK.getPlatform(getActivity(), "QZone");
            plat.setPlatformActionListener(this);
            plat.share(shareParams1);
        }
    }

    /**
     * Same as the QZone share but adds "&channel=3" and leaves out the comment and site fields.
     */
    final void shareToQQ() {
        if (getActivity() != null) {
            Platform.ShareParams shareParams1 = new Platform.ShareParams();
            shareParams1.setTitle(shareParams.getTitle());
            shareParams1.setTitleUrl(shareParams.getUrl() + "&channel=3");
            shareParams1.setText(shareParams.getText());
            shareParams1.setImageUrl(shareParams.getImageUrl());
            Platform plat = ShareSDK.getPlatform(getActivity(), QQ.NAME);
            plat.setPlatformActionListener(this);
            plat.share(shareParams1);
        }
    }

    /**
     * Builds the share model from the post: a link carrying the post id and the user id as
     * share_id, the first post image or a fixed default image, and HTML-stripped title and text.
     */
    private void showShareDialog() {
        if (postDetail != null) {
            UserInfo userInfo = UserInfo.getInstance(getActivity());
            if (userInfo != null) {
                String externalUrl = ServerConfig.wapCnUrl + "/community/post?post_id=" + postId + "&app_name=toefl&share_id=" + userInfo.userId;
                ShareModel shareModel = new ShareModel();
                List imgList = postDetail.getImages();
                shareModel.setImageUrl(!QuestionUtils.isListEmpty(imgList) ? (String) imgList.get(0)
                        : "http://images.example/web/2017_03_02/108.png");
                String content = StringUtils.formatContent(getActivity(), HtmlUtils.stripHtml(postDetail.getContent()));
                // Text longer than 140 characters is cut to its first 100 plus "..."; a
                // 150-character body gives 103 characters, and a 120-character body is kept whole.
                if (content.length() > 140) {
                    shareModel.setText(content.substring(0, 100) + "...");
                } else {
                    shareModel.setText(content);
                }
                shareModel.setTitle(HtmlUtils.stripHtml(postDetail.getTitle()));
                shareModel.setUrl(externalUrl);
                // Stores the share data before the popup opens, so any platform chosen in it finds
                // the data ready.
                setShareParams(shareModel);
                sharePopup.showAtLocation(contentFrame, Gravity.BOTTOM, 0, 0);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null model leaves the previous share data in place.
     */
    public void setShareParams(ShareModel model) {
        if (model != null) {
            Platform.ShareParams shareParams1 = new Platform.ShareParams();
            shareParams1.setTitle(model.getTitle());
            shareParams1.setText(model.getText());
            shareParams1.setUrl(model.getUrl());
            shareParams1.setImageUrl(model.getImageUrl());
            shareParams = shareParams1;
        }
    }


    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Share callbacks may arrive off the UI thread, so each one is posted to this fragment's
        // handleMessage with arg1 carrying the outcome (1 success, 2 error, 3 cancel), arg2 the
        // action code and obj the platform or error.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Unlike the other two, the error path puts the Throwable in obj; handleMessage reads its
        // class name.
        arg2.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = arg1;
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any share result closes the share popup before its toast is shown.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        switch (msg.arg1) {
            case 1: {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_success, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 2: {
                if (getActivity() != null) {
                    // Errors are told apart by the exception's simple class name only: the two
                    // Wechat client exceptions get the client-unavailable toast, and any other
                    // error gets the generic failure toast.
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)) {
                        Toast.makeText(getActivity(), R.string.ssdk_wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.gre_exp_share_fail, Toast.LENGTH_SHORT).show();
                    }
                }

            }
            break;
            case 3: {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
        // Returns false, which tells the caller the message was not marked as fully handled.
        return false;
    }

    /**
     * Page client for the post body: it defers navigation and error handling to the defaults,
     * turns JavaScript on at the start and end of each load, and runs the image script once
     * loading finishes.
     */
    private class PostWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Injected only after the page finishes, because the image elements must already be in
            // the document for the script to find them.
            injectImageScript();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Opens the profile of the liker that was tapped; the index is checked against voteUsers,
     * which may have changed since the grid was drawn.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (voteUsers != null && position < voteUsers.size()) {
            Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_taprofile);
            intent.putExtra("user_id", voteUsers.get(position).getU_id());
            startActivity(intent);
        }
    }

}
