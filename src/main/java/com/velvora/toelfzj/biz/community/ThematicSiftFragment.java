/*
 * Shows one thematic topic in a pull-to-refresh list, in a mode read from the launching intent:
 * type 1 lists curated posts through ThematicSiftAdapter, while type 2 lists vote options through
 * ThematicVoteAdapter and adds a footer vote button. onCreateView reads the intent and inflates
 * the header and footer; onViewCreated binds their views and calls setupViews, which picks the
 * mode, sends the matching GET and attaches the list listeners. The share popup opens only once
 * siftData or voteData for the current mode is non-null. ShareSDK results arrive through the
 * PlatformActionListener methods and are packed into Messages, which handleMessage shows as
 * toasts; the vote button posts the checked options.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.ThematicSiftBean;
import com.velvora.toelfzj.Models.ThematicSiftData;
import com.velvora.toelfzj.Models.ThematicVoteBean;
import com.velvora.toelfzj.Models.ThematicVoteData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.ThematicSiftAdapter;
import com.velvora.toelfzj.biz.community.adapter.ThematicVoteAdapter;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;
import com.velvora.toelfzj.views.view2.XListView;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ThematicSiftFragment extends Fragment
        implements Handler.Callback, View.OnClickListener, PlatformActionListener, ThematicVoteAdapter.SelectionListener, XListView.IXListViewListener {

    /*
     * thematicType = 1 : thematic is boutique ;
     * thematicType = 2 : thematic is vote ;
     */
    ProgressDialog progressDialog;

    private FrameLayout rootLayout;
    ImageView backButton, shareButton;
    TextView titleView;
    View emptyView;

    LinearLayout noNetworkLayout;
    private Button refreshButton;

    private Handler handler = new Handler();

    XListView listView;
    ThematicSiftAdapter siftAdapter;
    ThematicVoteAdapter voteAdapter;
    ArrayList<ThematicSiftBean> siftItems = new ArrayList<ThematicSiftBean>();
    ArrayList<ThematicVoteBean> voteItems = new ArrayList<ThematicVoteBean>();
    private View headerView, footerView;
    ImageView headerBgView;
    private ImageView headerImageView;
    private TextView thematicTypeView;
    TextView headerTitleView, headerContentView, headerSnumView;
    TextView headerNumView;
    /**
     * Header image height in pixels, read once in onViewCreated from a dimension resource.
     */
    private int headerImageHeight;
    /**
     * Header image height minus title bar height; for example, 600 px minus 120 px gives 480 px.
     */
    float titleScrollOffset;

    /**
     * Static, so all instances share it; every onCreateView replaces it with placeholder options
     * built on the thematic_default drawable.
     */
    static DisplayImageOptions headerImageOptions;

    /**
     * Stays 1 when the intent carries no thematic_type extra.
     */
    int thematicType = 1;

    ThematicSiftData siftData;
    ThematicVoteData voteData;

    /**
     * True while at least one vote option is checked and the vote button has not been tapped;
     * onBackClick reads it to decide whether to ask before leaving.
     */
    private boolean voteEnabled = false;
    TextView voteStatusView;

    /**
     * Overwritten in onCreateView by the thematic_id intent extra, which is null if the extra is
     * absent.
     */
    private String thematicId = "56d5414c0cf290bf65de7667";

    private StringResponseCallback siftCallback = new ThematicSiftInfoCallback(ThematicSiftFragment.this);
    private StringResponseCallback voteCallback = new ThematicVoteInfoCallback(ThematicSiftFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are inflated with no parent, because they are only attached later in
        // setupViews; this must happen before onViewCreated, which looks up their child views.
        headerView = inflater.inflate(R.layout.thematic_header, null);
        footerView = inflater.inflate(R.layout.thematicvote_footer, null);

        progressDialog = DialogUtils.createLoadingDialog(getActivity());

        headerImageOptions = BitmapUtils2.getStubOptions(R.drawable.thematic_default);

        thematicId = getActivity().getIntent().getStringExtra("thematic_id");
        // A missing extra keeps the default; a value that is not a number makes Integer.parseInt
        // throw NumberFormatException.
        if (getActivity().getIntent().getStringExtra("thematic_type") != null) {
            thematicType = Integer.parseInt(getActivity().getIntent().getStringExtra("thematic_type"));
        }

        // 初始化分享
        ShareSDK.initSDK(getActivity());

        return inflater.inflate(R.layout.layout_thematic_sift, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) root.findViewById(R.id.fl_layout);
        emptyView = root.findViewById(R.id.empty_view2);

        noNetworkLayout = (LinearLayout) root.findViewById(R.id.no_network_layout);
        refreshButton = (Button) root.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        backButton = (ImageView) root.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        shareButton = (ImageView) root.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.tv_title);

        listView = (XListView) root.findViewById(R.id.lv_thematic);
        // Only pull-to-refresh is enabled, so the list triggers onRefresh but never onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        headerImageHeight = getResources().getDimensionPixelSize(R.dimen.thematic_header_img_height);
        titleScrollOffset = headerImageHeight - getResources().getDimensionPixelSize(R.dimen.title_height);

        // initialize fields of headerView
        headerTitleView = (TextView) headerView.findViewById(R.id.tv_thematic_header_title);
        headerNumView = (TextView) headerView.findViewById(R.id.tv_thematic_header_num);
        headerContentView = (TextView) headerView.findViewById(R.id.tv_thematic_header_content);
        headerSnumView = (TextView) headerView.findViewById(R.id.tv_thematic_header_snum);
        headerBgView = (ImageView) headerView.findViewById(R.id.iv_thematic_header_bg);
        headerImageView = (ImageView) headerView.findViewById(R.id.iv_thematic_header_img);
        thematicTypeView = (TextView) headerView.findViewById(R.id.tv_thematic_type);
        // The vote button lives in the footer and starts half transparent until onSelectionChanged
        // reports a checked option.
        voteStatusView = (TextView) footerView.findViewById(R.id.tv_vote_status);
        voteStatusView.setAlpha(0.5f);
        voteStatusView.setOnClickListener(this);

        // setupViews writes thematicTypeView and headerImageView, so it must run after those
        // fields are bound; initSharePopup then creates the popup that showSharePopup reuses.
        setupViews();
        initSharePopup();
    }

    private void loadSift() {
        // Offline, a toast and the no-network panel appear and no request is sent; this method
        // does not hide the panel when the network is available.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            noNetworkLayout.setVisibility(View.VISIBLE);

            return;
        }

        StringBuilder url = new StringBuilder(ServerConfig.communityUrl).append("/thematic/choiceness");
        // The id is appended as a query parameter without URL encoding.
        url.append("?thematic_id=" + thematicId);
        // method 0 = GET
        ParamStringRequest request = new ParamStringRequest(getActivity(),
                Request.Method.GET, url.toString(), null,
                new StringResponseListener(siftCallback, getActivity(), "/thematic/choiceness", false));
        request.addHeader("Cookie", (UserInfo.getInstance(getActivity())).requestCookieKey());
        // Force update and a zero cache lifetime make every pull-to-refresh fetch fresh data.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(request);
    }

    /**
     * Same request pattern as loadSift, but it targets the vote list and routes the response to
     * voteCallback.
     */
    final void loadVotes() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            noNetworkLayout.setVisibility(View.VISIBLE);

            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.communityUrl).append("/thematic/votes");
        url.append("?thematic_id=" + thematicId);

        ParamStringRequest request = new ParamStringRequest(getActivity(),
                Request.Method.GET, url.toString(), null,
                new StringResponseListener(voteCallback, getActivity(), "/thematic/votes", false));
        request.addHeader("Cookie", (UserInfo.getInstance(getActivity())).requestCookieKey());
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(request);
    }


    private void setupViews() {
        boolean isNightstyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
        // Type 1 uses the curated-post header text and image; the night_style preference picks the
        // night variant of the image.
        if (thematicType == 1) {
            thematicTypeView.setText(getActivity().getResources().getString(R.string.thematic_header_post));
            if (isNightstyle) {
                headerImageView.setImageResource(R.drawable.thematic_sift_img_night);
            } else {
                headerImageView.setImageResource(R.drawable.thematic_sift_img);
            }

            siftAdapter = new ThematicSiftAdapter(getActivity());
            loadSift();

        } else if (thematicType == 2) {
            thematicTypeView.setText(getActivity().getResources().getString(R.string.thematic_header_vote));
            if (isNightstyle) {
                headerImageView.setImageResource(R.drawable.thematic_vote_img_night);
            } else {
                headerImageView.setImageResource(R.drawable.thematic_vote_img);
            }
            voteAdapter = new ThematicVoteAdapter(getActivity(), this);
            loadVotes();
            listView.addFooterView(footerView);
        }
        listView.addHeaderView(headerView);
        // The scroll listener receives the night-style flag, read once here.
        listView.setOnScrollListener(new ThematicSiftScrollListener(ThematicSiftFragment.this, isNightstyle));
        listView.setOnItemClickListener(new ThematicSiftItemClickListener(ThematicSiftFragment.this));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (thematicType == 1) {
                // Any type other than 1 is reported as the vote page; the same split in onPause
                // keeps start and end events paired.
                MobclickAgent.onPageStart("themeSelection_page"); // 统计页面
            } else {
                MobclickAgent.onPageStart("themeVote_page"); // 统计页面
            }

            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            if (thematicType == 1) {
                MobclickAgent.onPageEnd("themeSelection_page");
            } else {
                MobclickAgent.onPageEnd("themeVote_page");
            }

            MobclickAgent.onPause(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.iv_share:
                EventTracker.onEvent(getActivity(), "theme_share");
                showSharePopup();
                break;
            case R.id.btn_refresh:
                // Refresh follows the same mode split as onRefresh, so any type other than 1
                // reloads votes.
                if (1 == thematicType) {
                    loadSift();
                } else {
                    loadVotes();
                }
                break;
            case R.id.tv_vote_status:
                // Any tap clears voteEnabled, so back then leaves without asking; a vote is posted
                // only when vote_state equals "0".
                voteEnabled = false;
                if (voteData.getVote_state().equals("0")) {
                    EventTracker.onEvent(getActivity(), "themeVote_vote");
                    submitVote();
                }
                break;
            default:
                break;
        }
    }

    CommunitySharePopupWindow sharePopupWindow;
    Platform.ShareParams shareParams;

    private void initSharePopup() {

        // One popup is created per view and reused for every share.
        sharePopupWindow = new CommunitySharePopupWindow(getActivity());
        sharePopupWindow.initPopupWindow();
        sharePopupWindow.setOnDismissListener(new ThematicSiftDismissListener(ThematicSiftFragment.this));
        sharePopupWindow.setOnBtnclickListener(new ThematicShareListener(ThematicSiftFragment.this));
    }

    // 分享到QQ空间
    final void shareToQZone() {
        // Reads shareParams, which only setShareData assigns; showSharePopup calls it before it
        // shows the popup. The share URL serves as both the title link and the site link.
        if (getActivity() != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareParams.getTitle());
            sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            sp.setComment("我对此分享内容的评论");
            sp.setSite("Exam Prep Site");
            sp.setSiteUrl(shareParams.getUrl());

            // The platform is looked up by name, and this fragment is set as its listener, so the
            // result returns through onComplete, onError or onCancel.
            Platform qzone = ShareSDK.getPlatform(getActivity(), "QZone");
            qzone.setPlatformActionListener(this); // 设置分享事件回调
            qzone.share(sp); // 执行图文分享
        }
    }

    // 分享到QQ好友
    final void shareToQQ() {
        if (getActivity() != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareParams.getTitle());
            sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
            qq.setPlatformActionListener(this); // 设置分享事件回调
            qq.share(sp); // 执行图文分享
        }
    }

    private void showSharePopup() {

        // Without loaded data for the current mode, or without a UserInfo instance, the popup does
        // not open.
        if ((thematicType == 1 && siftData == null) || (thematicType == 2 && voteData == null)
                || UserInfo.getInstance(getActivity()) == null) {
            return;
        }
        String urlString = "";

        // For example, in vote mode this yields wapCnUrl + "/thematic/votes?thematic_id=" followed
        // by the vote data's thematic id.
        urlString = "" + ServerConfig.wapCnUrl + (thematicType == 1 ? "/thematic/choiceness" : "/thematic/votes") + "?thematic_id=" + (thematicType == 1 ? siftData.getThematic_id() : voteData.getThematic_id());

        ShareModel model = new ShareModel();
        model.setImageUrl(thematicType == 1 ? "http://share.example/image/common/choiceness.png" : "http://share.example/image/common/vote.png");


        // Html.fromHtml strips the synopsis markup; text over 140 characters is cut to 137 and
        // given "...", so a 200-character synopsis becomes exactly 140.
        String text = Html.fromHtml(thematicType == 1 ? siftData.getSynopsis() : voteData.getSynopsis()).toString();
        model.setText(text.length() > 140 ? text.substring(0, 137) + "..." : text);
        // The title gets a bracketed label in front that names the mode.
        model.setTitle((thematicType == 1 ? "【精选】" + siftData.getTitle() : "【投票】" + voteData.getTitle()));
        model.setUrl(urlString);
        setShareData(model);

        sharePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // emptyView is shown together with the popup.
        emptyView.setVisibility(View.VISIBLE);

    }

    public void setShareData(ShareModel model) {

        // A null model leaves the previous shareParams unchanged.
        if (model != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(model.getTitle());
            sp.setText(model.getText());
            sp.setUrl(model.getUrl());
            sp.setImageUrl(model.getImageUrl());
            shareParams = sp;
        }

    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

        // 取消
        Message msg = new Message();
        // arg1 holds the outcome code that handleMessage switches on: 1 for success, 2 for error,
        // 3 for cancel; arg2 holds the platform's action code.
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

        // 成功
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

        // 错误
        arg2.printStackTrace();

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = arg1;
        // For errors obj carries the Throwable rather than the platform; handleMessage reads only
        // arg1.
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // 关闭分享框
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }

        switch (msg.arg1) {
            case 1: { // 分享
                // 成功
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_success, Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 2: { // 分享
                // 失败
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_fail, Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 3: { // 分享
                // 取消
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }

        // Returning false reports the message as not fully handled by this callback.
        return false;
    }

    private void submitVote() {

        // The POST body carries thematic_id and thematic_vote_id, where the second is a
        // comma-joined list of the checked options' ids.
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("thematic_id", thematicId);
        StringBuilder voteid = new StringBuilder();

        for (int i = 0; i < voteAdapter.getCheckedItems().size(); i++) {

            // Only the last id gets no trailing comma: checked ids a, b, c give "a,b,c", and an
            // empty selection gives an empty string.
            if (i == voteAdapter.getCheckedItems().size() - 1) {
                voteid.append(voteAdapter.getCheckedItems().get(i).getThematic_vote_id());
            } else {
                voteid.append(voteAdapter.getCheckedItems().get(i).getThematic_vote_id() + ",");
            }
        }
        bodyParams.put("thematic_vote_id", voteid.toString());

        StringBuilder url = new StringBuilder(ServerConfig.communityUrl).append("/thematic/votes");
        // method 1 = POST
        ParamStringRequest request = new ParamStringRequest(getActivity(),
                Request.Method.POST, url.toString(), bodyParams,
                new StringResponseListener(submitVoteCallback, getActivity(), "/thematic/votes", false));
        request.addHeader("Cookie", (UserInfo.getInstance(getActivity())).requestCookieKey());
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(request);

    }

    public int getScrollOffset() {

        // Estimates how far the list has scrolled, returning 0 while it has no child views.
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        int offset = 0;
        // Position 1 counts as 0, so the first two rows use only -top. From position 2 on, every
        // row is taken to be as tall as the first visible child, and the title height is added;
        // with position 3, top -20, row height 100 and title height 48, the result is 20 + 300 +
        // 48 = 368.
        if (firstVisiblePosition == 1) {
            firstVisiblePosition = 0;
        } else if (firstVisiblePosition >= 2) {
            offset = getResources().getDimensionPixelSize(R.dimen.title_height);
        }
        return -top + firstVisiblePosition * c.getHeight() + offset;
    }

    public StringResponseCallback submitVoteCallback = new DoVoteCallback(ThematicSiftFragment.this);

    @Override
    public void onSelectionChanged(boolean isLeastOne) {

        // The vote button is enabled and fully opaque only while at least one option is checked;
        // otherwise it is disabled at half opacity.
        voteStatusView.setEnabled(isLeastOne);
        voteEnabled = isLeastOne;

        if (isLeastOne) {

            voteStatusView.setAlpha(1);
        } else {
            voteStatusView.setAlpha(0.5f);
        }

    }

    @Override
    public void onRefresh() {
        if (1 == thematicType) {
            loadSift();
        } else {
            loadVotes();
        }
    }

    @Override
    public void onLoadMore() {
    }

    public void onBackClick() {

        if (getActivity() != null) {
            // With a pending selection, a dialog asks before leaving; a tap outside it does not
            // close it.
            if (voteEnabled) {
                final View mView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog,
                        null);
                final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(mView);
                dialog.show();

                TextView tvDialogContent = (TextView) mView.findViewById(R.id.tv_content);
                tvDialogContent.setText(R.string.vote_tv_is_back);

                LinearLayout llLayout1 = (LinearLayout) mView.findViewById(R.id.ll_layout1);
                LinearLayout llLayout2 = (LinearLayout) mView.findViewById(R.id.ll_layout2);
                llLayout1.setVisibility(View.VISIBLE);
                llLayout2.setVisibility(View.GONE);
                Button btnYes = (Button) mView.findViewById(R.id.btn_yes);
                Button btnNo = (Button) mView.findViewById(R.id.btn_no);
                // Both buttons get the dialog so that they can close it; the yes listener's class
                // name suggests that it also ends the screen.
                btnNo.setOnClickListener(new DialogCancelListener(ThematicSiftFragment.this, dialog));
                btnYes.setOnClickListener(new DialogCancelFinishListener(ThematicSiftFragment.this, dialog));

            } else {
                getActivity().finish();
            }
        }
    }

}
