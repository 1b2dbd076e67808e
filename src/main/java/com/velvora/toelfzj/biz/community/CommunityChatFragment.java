/*
 * Runs a topic chat screen: a list headed by the topic's details, a paged feed of posts, an input
 * bar for posting, a like toggle, a bottom popup for deleting a post and a share sheet for QQ and
 * QZone. Each server call builds a URL on ServerConfig.communityUrl, attaches the login cookie and
 * is queued on RequestManager. Replies go to callback objects held in fields, and those callbacks
 * and the listener helpers get this fragment and work on its package-visible fields. Paging, the
 * chosen post and the share parameters are fields shared across these paths.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.CommunityChatBean;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.ThematicBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZanData;
import com.velvora.toelfzj.Models.ZanResponse;
import com.velvora.toelfzj.biz.community.adapter.CommunityChatAdapter;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;
import com.velvora.toelfzj.views.view2.XListView;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Five roles meet here: ShareSDK results arrive through PlatformActionListener and come back as
 * messages to handleMessage, the adapter reports like and delete taps through ChatActionListener,
 * and XListView calls onRefresh and onLoadMore for pull-to-refresh and paging.
 */
public class CommunityChatFragment extends Fragment implements Handler.Callback,
        View.OnClickListener, PlatformActionListener, CommunityChatAdapter.ChatActionListener,
        XListView.IXListViewListener {

    private DisplayImageOptions avatarOptions;

    ImageView headerBackground;

    /**
     * Pixel height of the header image, read from a dimension resource in bindViews and used to
     * derive scrollThreshold.
     */
    private int headerImageHeight;

    private ImageView headerImage;

    TextView headerDescription;

    private TextView headerTag;

    TextView headerPostsCountPart1;

    TextView headerPostsCountPart2;

    FrameLayout contentLayout;

    LinearLayout noNetworkLayout;

    RelativeLayout listLayout;

    private Button refreshButton;

    EditText inputEdit;

    Button sendButton;

    private CircleImageViewva inputProfileImage;

    private View occupyView;

    InputMethodManager inputMethodManager = null;

    CommunitySharePopupWindow sharePopupWindow;

    Platform.ShareParams shareParams;

    private PopupWindow morePopupWindow;

    private TextView deleteButton;

    /**
     * onCreate replaces this default with the activity's "thematic_id" extra, and a missing extra
     * leaves it null, so every URL built later uses the intent's value.
     */
    private String thematicId = "56d4145a0cf2a666048ad45f";

    private View headerView;

    TextView headerTitle;

    ImageView backButton;

    ImageView shareButton;

    TextView titleView;

    XListView chatListView;

    CommunityChatAdapter chatAdapter;

    List<CommunityChatBean> chatList;

    ThematicBean thematic;

    DisplayImageOptions thematicOptions;

    /**
     * While this is false, handleBack finishes the activity at once instead of asking for
     * confirmation.
     */
    boolean showExitDialog = false;

    /**
     * True only from onLoadMore until stopRefreshing, so loadChats knows whether a failed offline
     * attempt must undo a page increment.
     */
    boolean isLoadingMore;

    /**
     * The 1-based page sent as the "page" query value; totalPages starts at 0, and while it is not
     * above currentPage, onLoadMore refuses to advance.
     */
    int currentPage = 1;
    int totalPages;
    int itemCount;
    int scrollState;
    boolean hasMore = true;
    boolean keyboardShown;
    /**
     * Records which request last went out through the shared chatsListener: 1 after sendChat, 2
     * after deleteChat. It is set only when a request is actually queued.
     */
    int pendingAction;
    /**
     * Header image height minus the title bar height, set in bindViews; for example a 300 px image
     * under a 48 px title bar gives 252.
     */
    float scrollThreshold;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatList = new ArrayList<>();
        // Done in onCreate because it needs the attached activity, as do the ShareSDK init, the
        // input method service and the intent lookup below.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        ShareSDK.initSDK(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        avatarOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        thematicOptions = BitmapUtils2.getStubOptions(R.drawable.thematic_default);
        // getStringExtra gives null when the extra is absent, which overwrites the default id
        // above.
        thematicId = getActivity().getIntent().getStringExtra("thematic_id");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("themeChat_page");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("themeChat_page");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and before bindViews, because bindViews both adds it to the list
        // and looks up the header's child views inside it.
        headerView = inflater.inflate(R.layout.thematic_header, null);

        View rootView = inflater.inflate(R.layout.layout_community_chat, container, false);
        // bindViews must run first: the popups and setupViews use views it finds, such as
        // emptyView, inputEdit and chatListView.
        bindViews(rootView);
        initSharePopup();
        initMorePopup();

        // 更新数据
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Online, the topic details and the first page of posts are requested in parallel;
            // offline, only the no-network layout is shown and its refresh button starts loading
            // later.
            noNetworkLayout.setVisibility(View.GONE);
            loadThematic();
            loadChats();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        setupViews();
        return rootView;
    }

    /**
     * 设置各种View
     */
    private void setupViews() {
        // 初始化headerView
        boolean isNightStyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
        // The night-style preference picks the header picture here and is also handed to the
        // scroll listener below.
        if(isNightStyle) {
            headerImage.setImageResource(R.drawable.thematic_chat_img_night);
        } else {
            headerImage.setImageResource(R.drawable.thematic_chat_img);
        }
        headerTag.setText("条发言");

        // Both overlays route clicks to onClick; empty_view toggles the soft keyboard, while
        // emptyView2 matches no case there, so a click on it is taken by the overlay and does
        // nothing more.
        emptyView.setOnClickListener(this);
        emptyView2.setOnClickListener(this);

        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(new ChatInputWatcher(this));

        sendButton.setOnClickListener(this);

        chatListView.setOnScrollListener(new ScrollAlphaListener(this, isNightStyle));
    }

    /**
     * 初始化各种View
     */
    private void bindViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        chatListView = (XListView) rootView.findViewById(R.id.lv_list);
        // The topic header is added to the list, so it scrolls with the posts and counts among the
        // list positions that getListScrollY reads.
        chatListView.addHeaderView(headerView);
        chatAdapter = new CommunityChatAdapter(getActivity(), this);
        chatListView.setXListViewListener(this);
        // Pull-to-refresh is on from the start and load-more is off, and the list starts hidden.
        chatListView.setPullLoadEnable(false);
        chatListView.setPullRefreshEnable(true);
        chatListView.setVisibility(View.GONE);

        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        sendButton = (Button) rootView.findViewById(R.id.btn_send);

        inputProfileImage = (CircleImageViewva) rootView
                .findViewById(R.id.input_profile_image);
        UserInfo userInfo = UserInfo.getInstance(getActivity());
        // With a user present, an empty head_url falls back to a bundled avatar picked from the
        // user id; otherwise the URL is loaded with the default-head stub options.
        if (userInfo != null) {
            String imageUrl = userInfo.head_url;
            if (TextUtils.isEmpty(imageUrl)) {
                inputProfileImage
                        .setImageResource(StringUtils.getDefaultAvatar(""
                                + userInfo.userId));
            } else {
                ImageLoader.getInstance().displayImage(imageUrl, inputProfileImage,
                        avatarOptions);
            }
        }

        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_layout);
        noNetworkLayout = (LinearLayout) rootView
                .findViewById(R.id.no_network_layout);
        listLayout = (RelativeLayout) rootView.findViewById(R.id.rl_list);
        refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        // The retry button in the no-network layout gets a helper that holds this fragment.
        refreshButton.setOnClickListener(new RetryClickListener(this));

        occupyView = rootView.findViewById(R.id.occupyView);

        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView2 = rootView.findViewById(R.id.empty_view2);

        headerTitle = (TextView) headerView.findViewById(R.id.tv_thematic_header_title);
        headerPostsCountPart1 = (TextView) headerView.findViewById(R.id.tv_thematic_header_num);
        headerImage = (ImageView) headerView.findViewById(R.id.iv_thematic_header_img);
        headerDescription = (TextView) headerView.findViewById(R.id.tv_thematic_header_content);
        headerPostsCountPart2 = (TextView) headerView.findViewById(R.id.tv_thematic_header_snum);
        headerTag = (TextView) headerView.findViewById(R.id.tv_thematic_type);
        headerBackground = (ImageView) headerView.findViewById(R.id.iv_thematic_header_bg);

        // Must come after contentLayout is looked up above, since the keyboard listener is
        // registered on contentLayout's ViewTreeObserver.
        setupKeyboardListener();
        headerImageHeight = getResources().getDimensionPixelSize(R.dimen.thematic_header_img_height);
        scrollThreshold = headerImageHeight - getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * In edit mode the send button replaces the avatar and spacer view, and otherwise the avatar
     * and spacer return; only visibility changes, nothing is sent.
     */
    void toggleInputMode(boolean isEditMode) {
        if (isEditMode) {// 处于输入状态
            sendButton.setVisibility(View.VISIBLE);
            occupyView.setVisibility(View.GONE);
            inputProfileImage.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            occupyView.setVisibility(View.VISIBLE);
            inputProfileImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The buttons of both popups, the title bar, the input field and the overlays share this
        // one handler, switched on view id.
        switch (view.getId()) {
            // The popup is dismissed and the dim overlay hidden before the request, so the screen
            // is free again even when deleteChat finds no network.
            case R.id.tv_delete:
                EventTracker.onEvent(getActivity(), "themeChat_delete");
                morePopupWindow.dismiss();
                emptyView.setVisibility(View.GONE);
                deleteChat();
                break;
            // A tap on the blank area or on cancel closes the delete popup and its overlay without
            // touching selectedChatId.
            case R.id.blank:
            case R.id.tv_cancel:
                morePopupWindow.dismiss();
                emptyView.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.iv_share:
                EventTracker.onEvent(getActivity(), "theme_share");
                showSharePopup();
                break;
            case R.id.et_input:
                EventTracker.onEvent(getActivity(), "themeChat_input");
                break;
            // A tap outside the input field toggles the keyboard instead of only hiding it.
            case R.id.empty_view:
                // 切换输入键盘
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.btn_send:
                EventTracker.onEvent(getActivity(), "themeChat_send");
                sendChat();
                break;
        }
    }

    /**
     * 发送谈
     */
    private void sendChat() {
        // Stops early with no activity, and shows a toast with no request when offline.
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                // POST to /thematic/chats, with the topic id and the field's current text as the
                // form body; the reply goes to chatsListener, shared with deleteChat.
                StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                        .append("/thematic/chats");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("thematic_id", thematicId);
                map.put("content", inputEdit.getText().toString());
                ParamStringRequest request = new ParamStringRequest(getActivity(),
                        Request.Method.POST, builder.toString(), map,
                        new StringResponseListener(chatsListener, getActivity(),
                                "/thematic/chats", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity())
                        .requestCookieKey());
                // Forced update and a zero-second cache lifetime ask the request layer for a fresh
                // server reply instead of a cached one; every request in this class uses the same
                // pair.
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
                // Set after queueing so the shared callback can tell a send reply from a delete
                // reply.
                pendingAction = 1;
            }
        }
    }

    // EditText外的region的点击事件
    View emptyView;

    /**
     * Shown together with the share popup as the area outside it.
     */
    View emptyView2;

    /**
     * 监听软键盘的收起与弹出
     */
    private void setupKeyboardListener() {
        // The listener runs on each global layout pass of contentLayout, which is how keyboard
        // show and hide get noticed.
        ViewTreeObserver viewTreeObserver = contentLayout.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new KeyboardLayoutListener2(this));
    }

    ProgressDialog progressDialog;

    /**
     * 发送/删除谈listener
     */
    private StringResponseCallback chatsListener = new CommentRequestCallback(this);

    /**
     * 主题listener
     */
    private StringResponseCallback thematicListener = new ThematicRequestCallback(this);

    /**
     * 加载主题
     */
    final void loadThematic() {
        // GET /thematic/thematic with the topic id as a query value and no body; the reply goes to
        // thematicListener.
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                        .append("/thematic/thematic").append("?thematic_id=").append(thematicId);
                ParamStringRequest request = new ParamStringRequest(getActivity(),
                        Request.Method.GET, builder.toString(), null,
                        new StringResponseListener(thematicListener, getActivity(),
                                "/thematic/thematic", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity())
                        .requestCookieKey());
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /********** 谈列表相关 start **********/

    /**
     * 谈列表listener
     */
    private StringResponseCallback chatListListener = new ChatRequestCallback(this);

    /**
     * GET /thematic/chats for currentPage, e.g. page 2 gives "...?thematic_id=<id>&page=2"; the
     * reply goes to chatListListener.
     */
    final void loadChats() {
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
                // onLoadMore has already raised the page, so an offline load-more puts it back: 2
                // goes to 3 there, then back to 2 here. A refresh leaves isLoadingMore false and
                // skips this.
                if (isLoadingMore) {
                    currentPage -= 1;
                }
                // Without this the refresh or load-more spinner would keep spinning, since no
                // reply will come to stop it.
                stopRefreshing();
            } else {
                StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                        .append("/thematic/chats").append("?thematic_id=").append(thematicId)
                        .append("&page=").append("" + currentPage);
                ParamStringRequest request = new ParamStringRequest(getActivity(),
                        Request.Method.GET, builder.toString(), null,
                        new StringResponseListener(chatListListener, getActivity(),
                                "/thematic/chats", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity())
                        .requestCookieKey());
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Ends both list indicators and clears the load-more flag; called from the offline path and
     * when paging has run out.
     */
    final void stopRefreshing() {
        chatListView.stopRefresh();
        chatListView.stopLoadMore();
        isLoadingMore = false;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1; the reply handler decides how the list is
        // replaced.
        currentPage = 1;
        loadChats();
    }

    @Override
    public void onLoadMore() {
        // Example: with currentPage 2 and totalPages 3 the page becomes 3 and loads; with
        // currentPage 3 and totalPages 3 a toast appears and the indicators stop.
        if (currentPage < totalPages) {
            currentPage++;
            isLoadingMore = true;
            loadChats();
        } else {
            ToastUtils.showToast(getActivity(), R.string.nodata_respond);
            stopRefreshing();
        }
    }

    /**
     * 点赞
     */
    private void praiseChat(String id, String isVote) {
        // Needs a non-null post id and an attached activity; offline only a toast appears.
        if (id != null && getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                        .append("/thematic/praise");
                // An isVote of "1" means the post is already liked, so this is an unlike: the id
                // travels in the query string with no body. A like sends the id in the form body
                // instead.
                if ("1".equals(isVote)) {
                    builder.append("?thematic_chat_id=").append(id);
                    EventTracker.onEvent(getActivity(), "themeChat_cancelLike");
                } else {
                    EventTracker.onEvent(getActivity(), "themeChat_like");
                }
                // The local like state flips before the request is sent, and it is decided by
                // selectedChat's own flag, not by the isVote argument; selectedChat must already
                // be set, as onZan does.
                if ("1".equals(selectedChat.getIs_vote())) {
                    updateVoteState(false);
                } else {
                    updateVoteState(true);
                }
                Map map = new HashMap<String, String>();
                map.put("thematic_chat_id", id);
                // The method code and the body are chosen by the same isVote test as the URL
                // above.
                ParamStringRequest request = new ParamStringRequest(getActivity(),
                        "1".equals(isVote) ? 3 : 1, builder.toString(),
                        "1".equals(isVote) ? null : map, new StringResponseListener(praiseListener, getActivity(),
                        "/thematic/praise", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity())
                        .requestCookieKey());
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Walks the parsed reply down to its state value, stopping at a null response or null data.
     */
    void handleZanResponse(String result) {
        ZanResponse response = JSON.parseObject(result, ZanResponse.class);
        if (response != null) {
            ZanData data = response.getData();
            if (data != null) {
                String state = data.getState();
                if ("1".equals(state)) {

                }
            }
        }
    }

    private StringResponseCallback praiseListener = new SubmitRequestCallback(this);

    /**
     * 更新投票状态，只在本地进行，不发起网络请求
     */
    private void updateVoteState(boolean isVoted) {
        // Example: liking with vote_num "5" gives "6"; unliking "5" gives "4". A non-numeric count
        // is left as it is and only the flag changes.
        if (isVoted) {
            selectedChat.setIs_vote("1");
            if (StringUtils.isNumeric(selectedChat.getVote_num())) {
                int num = Integer.parseInt(selectedChat.getVote_num());
                num++;
                selectedChat.setVote_num("" + num);
            }
        } else {
            selectedChat.setIs_vote("0");
            if (StringUtils.isNumeric(selectedChat.getVote_num())) {
                int num = Integer.parseInt(selectedChat.getVote_num());
                num--;
                // Clamps at zero, so unliking a post whose count is "0" keeps it at "0".
                if (num < 0) {
                    num = 0;
                }
                if (num == 0) {
                    selectedChat.setVote_num("0");
                } else {
                    selectedChat.setVote_num("" + num);
                }
            }
        }
        // The bean was changed in place, so the adapter is told to redraw.
        if (chatAdapter != null) {
            LogUtil.logDebugWithTag("summer", chatList.toString());
            chatAdapter.notifyDataSetChanged();
        }
    }

    /********** 谈列表相关 end **********/

    private CommunityChatBean selectedChat;

    @Override
    public void onZan(String id, String isVote, CommunityChatBean chatBean) {
        // Must be stored first, because praiseChat and updateVoteState read selectedChat.
        selectedChat = chatBean;
        LogUtil.logDebugWithTag("summer", "isVote:" + isVote);
        // 点赞/取消赞
        praiseChat(id, isVote);
    }

    /**
     * 对应删除的item
     */
    int selectedPosition;

    /**
     * 删除的chat id
     */
    private String selectedChatId;

    /**
     * Shows the dim overlay and the bottom delete popup, and keeps the position and id so a later
     * tap on delete knows which post to remove.
     */
    @Override
    public void onDelete(int position, String id) {
        emptyView.setVisibility(View.VISIBLE);
        morePopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
        selectedPosition = position;
        selectedChatId = id;
    }

    /**
     * Estimates how far the list has scrolled from the first visible child's top and height.
     * Example: position 0 with its top at -50 gives 50. Position 1 is treated like 0, giving just
     * -top. Position 3 with top -20 and height 100 gives the title height plus 20 plus 300.
     */
    public int getListScrollY() {
        int scrollY = 0;
        View c = chatListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = chatListView.getFirstVisiblePosition();
            int y = c.getTop();
            if (firstVisiblePosition >= 2) {
                scrollY = getResources().getDimensionPixelSize(R.dimen.title_height);
            } else if (firstVisiblePosition == 1) {
                firstVisiblePosition = 0;
            }
            scrollY += -y + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * 初始化分享对话框
     */
    private void initSharePopup() {
        // The share popup's dismiss and button events go to helper listeners that hold this
        // fragment.
        sharePopupWindow = new CommunitySharePopupWindow(getActivity());
        sharePopupWindow.initPopupWindow();
        sharePopupWindow.setOnDismissListener(new MenuPopupDismissListener(this));
        sharePopupWindow.setOnBtnclickListener(new SharePopupListener(this));
    }

    /**
     * 分享到QZone
     */
    final void shareToQZone() {
        // Reads shareParams, which setShareParams fills when the share popup opens; the result
        // comes back through this fragment's PlatformActionListener methods.
        if (getActivity() != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareParams.getTitle());
            sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            sp.setComment("我对此分享内容的评论");
            sp.setSite("示例学堂");
            sp.setSiteUrl(shareParams.getUrl());
            Platform qzone = ShareSDK.getPlatform(getActivity(), "QZone");
            qzone.setPlatformActionListener(CommunityChatFragment.this);
            qzone.share(sp);
        }
    }

    /**
     * 分享到QQ
     */
    final void shareToQQ() {
        // Same as QZone, but with only title, link, text and image; the platform is looked up by
        // QQ.NAME.
        if (getActivity() != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareParams.getTitle());
            sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
            qq.setPlatformActionListener(CommunityChatFragment.this);
            qq.share(sp);
        }
    }

    /**
     * 显示分享对话框
     */
    private void showSharePopup() {
        // Does nothing until the topic has been loaded into thematic; the share link is built from
        // the topic id and the wap base URL.
        if (thematic != null) {
            if (UserInfo.getInstance(getActivity()) != null) {
                String url = ServerConfig.wapCnUrl + "/thematic/chats?thematic_id=" + thematic.getThematic_id();
                ShareModel shareModel = new ShareModel();
                shareModel.setImageUrl("http://wap.example/image/common/chats.png");
                String str = Html.fromHtml(thematic.getSynopsis()).toString();
                // The text is capped at 140 characters: a 200-character synopsis becomes its first
                // 137 characters plus "...". Html.fromHtml removes markup before the length is
                // measured.
                if (str.length() > 140) {
                    str = str.substring(0, 137) + "...";
                }
                shareModel.setText(str);
                shareModel.setTitle("【轻聊】" + thematic.getTitle());
                shareModel.setUrl(url);
                setShareParams(shareModel);
                sharePopupWindow.showAtLocation(contentLayout,
                        Gravity.BOTTOM, 0, 0);
                emptyView2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the model into a new ShareParams; a null model keeps whatever was set before.
     */
    public void setShareParams(ShareModel shareModel) {
        if (shareModel != null) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(shareModel.getTitle());
            shareParams.setText(shareModel.getText());
            shareParams.setUrl(shareModel.getUrl());
            shareParams.setImageUrl(shareModel.getImageUrl());
            this.shareParams = shareParams;
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Cancel, completion and error all become a message with arg1 as the outcome code (3
        // here), arg2 as the platform action and obj as the platform, handled later in
        // handleMessage.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Outcome code 1 marks success.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Outcome code 2 marks failure, and obj carries the Throwable instead of the platform.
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
        // The share popup is closed for every outcome before a toast is chosen by arg1; no toast
        // appears once the fragment is detached.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                // 分享成功
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_success,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // 分享失败
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_fail,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // 分享取消
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_cancel,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returns false for every message, not only the share outcomes above.
        return false;
    }

    /********** 删除部分 **********/

    /**
     * 初始化对话框
     */
    private void initMorePopup() {
        // Builds the full-screen delete popup once; its blank area, delete and cancel views all
        // route to onClick.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_postdetail_more, null);
        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // This translucent ColorDrawable replaces the BitmapDrawable set a few lines up, so it is
        // the background that remains.
        morePopupWindow.setBackgroundDrawable(dw);
        morePopupWindow.setOnDismissListener(new PopupDismissListener(this));

        view.findViewById(R.id.blank).setOnClickListener(this);
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this);
    }

    /**
     * 删除轻谈
     */
    private void deleteChat() {
        // Deletes the post remembered by onDelete; offline only a toast appears and pendingAction
        // keeps its old value.
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                        .append("/thematic/chats");
                // selectedChatId comes from the last onDelete call, and the id goes in the query
                // string with a DELETE method and no body.
                builder.append("?thematic_chat_id=").append(selectedChatId);
                ParamStringRequest request = new ParamStringRequest(getActivity(),
                        Request.Method.DELETE, builder.toString(), null,
                        new StringResponseListener(chatsListener, getActivity(),
                                "/thematic/chats", true));
                request.addHeader("Cookie", UserInfo.getInstance(getActivity())
                        .requestCookieKey());
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
                pendingAction = 2;
            }
        }
    }

    /********** 删除部分 **********/

    /**
     * 用户点击返回按钮
     */
    public void handleBack() {
        // Ignored once detached. With showExitDialog false the activity finishes at once; with it
        // true a confirmation dialog appears instead.
        if (getActivity() != null) {
            if (showExitDialog) {
                View dialogView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_rob_warn_dialog, null);
                final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
                // The dialog can't be closed by an outside tap, so the user must choose yes or no.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();

                TextView content = (TextView) dialogView
                        .findViewById(R.id.tv_content);
                content.setText(R.string.chat_is_back);
                LinearLayout layout1 = (LinearLayout) dialogView
                        .findViewById(R.id.ll_layout1);
                LinearLayout layout2 = (LinearLayout) dialogView
                        .findViewById(R.id.ll_layout2);
                layout1.setVisibility(View.VISIBLE);
                // Only the first button row of the shared dialog layout is shown.
                layout2.setVisibility(View.GONE);

                Button yes = (Button) dialogView.findViewById(R.id.btn_yes);
                Button no = (Button) dialogView.findViewById(R.id.btn_no);

                // The no helper and the yes helper each get the dialog.
                no.setOnClickListener(new DialogCancelListener2(this, dialog));
                yes.setOnClickListener(new DialogFinishListener(this, dialog));
            } else {
                getActivity().finish();
            }
        }
    }

}
