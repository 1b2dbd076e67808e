/*
 * Backs a screen for writing a community post: the user enters a title and content, picks up to
 * three tags from a flow of checkboxes, attaches pictures held in the static Bimp.tempSelectBitmap
 * list, and submits everything as a multipart upload to the community tagposts endpoint. On
 * startup it checks connectivity and requests the hot tags, and it rebuilds the tag checkboxes
 * from allTags and selectedTags. Upload outcomes reach handleMessage as messages with what 1; on
 * success it records the post id and shows a share dialog. shareAfterPost turns a parsed post and
 * a channel key into ShareSDK share parameters and starts the share. Platform callbacks come back
 * through UIHandler as what 2 messages, which dismiss the dialogs and finish the activity on
 * success.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.PostInfo;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.community.adapter.ImageGridAdapter;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.request.UploadTask;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.HtmlUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.AppWarnDialog;
import com.velvora.toelfzj.views.FlowLayout;
import com.velvora.toelfzj.views.MyPostDialog;
import com.velvora.toelfzj.views.photoviews.activity.AlbumActivity;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PostMessageFragment extends Fragment
        implements Handler.Callback, View.OnClickListener, PlatformActionListener {

    /**
     * Passed to RequestManager.buildTag so the hot-tag request carries a tag built from this class
     * name.
     */
    private static final String TAG = PostMessageFragment.class.getSimpleName();

    Context context;
    private ImageView addImageView;
    private Button refreshButton;
    private Button postButton;
    private GridView imageGrid;
    private LinearLayout noNetworkLayout;
    private ScrollView contentScrollView;
    private FlowLayout labelLayout;
    private HorizontalScrollView imageScrollView;
    private ImageGridAdapter pictureAdapter;
    /**
     * Tags chosen for the post, in selection order, which is also the order of the ids sent to the
     * server. TagCheckListener keeps it to at most three. It may start with the tag passed in the
     * launching intent, and the tag picker's result replaces its contents.
     */
    private List<HashTagBean> selectedTags = new ArrayList<HashTagBean>();
    /**
     * Hot tags that can be offered as labels; refreshLabels reads it but never changes it.
     */
    List<HashTagBean> allTags = new ArrayList<HashTagBean>();
    /**
     * Scratch list that refreshLabels clears and rebuilds on each call.
     */
    private List<HashTagBean> displayTags = new ArrayList<HashTagBean>();
    private StringResponseCallback hotTagsListener = new HotTagsCallback(this);
    private View.OnTouchListener touchListener = new PostMessageTouchListener(this);
    private TextWatcher titleWatcher = new TitleLengthWatcher(this);
    EditText titleEdit;
    EditText contentEdit;
    private TextView moreTagView;
    /**
     * Null until setShareModel receives a non-null model; shareToPlatform then appends a channel
     * suffix to its URL.
     */
    private Platform.ShareParams shareParams;
    private AppWarnDialog giveUpDialog;
    /**
     * Taken from the upload response and used in share analytics and the share dialog; stays null
     * if the response had no data.
     */
    private String postId;
    ProgressDialog loadingDialog;
    private HashTagBean defaultTag;
    /**
     * Created only when an upload succeeds; shareAfterPost and handleMessage dismiss it, so they
     * expect a successful upload to have happened first.
     */
    private MyPostDialog postDialog;
    /**
     * Created anew for each share in shareToPlatform and dismissed when a what 2 message arrives
     * in handleMessage.
     */
    private ProgressDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(getActivity());
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_postmessage, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // A tag is preselected only when the launching intent carries both a non-empty id and a
        // non-empty title.
        String tagTitle = getActivity().getIntent().getStringExtra("tag_title");
        String tagId = getActivity().getIntent().getStringExtra("tag_id");
        if (!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(tagTitle)) {
            defaultTag = new HashTagBean(tagId, tagTitle);
            selectedTags.add(defaultTag);
        }
        rootView.findViewById(R.id.tv_back_btn).setOnClickListener(this);
        titleEdit = (EditText) rootView.findViewById(R.id.et_post_title);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnTouchListener(touchListener);
        contentEdit = (EditText) rootView.findViewById(R.id.et_post_content);
        contentEdit.setOnTouchListener(touchListener);
        addImageView = (ImageView) rootView.findViewById(R.id.iv_gallery_add);
        addImageView.setOnClickListener(this);
        postButton = (Button) rootView.findViewById(R.id.btn_postmessage);
        postButton.setOnClickListener(this);
        moreTagView = (TextView) rootView.findViewById(R.id.post_more_tag);
        moreTagView.setOnClickListener(this);
        labelLayout = (FlowLayout) rootView.findViewById(R.id.flow_layout_add_label);
        // Limits the tag flow to three rows of labels.
        labelLayout.setDisplayLines(3);
        imageScrollView = (HorizontalScrollView) rootView.findViewById(R.id.hs_gallery_view);
        imageGrid = (GridView) rootView.findViewById(R.id.gv_post);
        // The adapter is attached to the grid only in refreshImageGrid, once at least one picture
        // is selected.
        pictureAdapter = new ImageGridAdapter(context, new PhotoGridListener(this));
        contentScrollView = (ScrollView) rootView.findViewById(R.id.sv_content);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
        refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        initGiveUpDialog();
        refreshContent();
    }

    /**
     * Also the handler for the refresh button. It shows the form and fetches hot tags when online,
     * or swaps in the no-network panel otherwise.
     */
    private void refreshContent() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            contentScrollView.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            requestHotTags();
        } else {
            contentScrollView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestHotTags() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
        } else {
            StringBuilder url = new StringBuilder(ServerConfig.communityUrl).append("/community/hottags");
            ParamStringRequest hotTagsRequest = new ParamStringRequest(context,
                    Request.Method.GET, url.toString(), null,
                    new StringResponseListener(hotTagsListener, getActivity(), "/community/recommend", false));
            hotTagsRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            hotTagsRequest.setTag(RequestManager.buildTag(TAG));
            // Forcing an update with a zero cache lifetime makes every call fetch the tags from
            // the server instead of reusing a cached response.
            hotTagsRequest.setForceUpdate(true);
            hotTagsRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(hotTagsRequest);
        }
    }

    /**
     * Lists selected tags first, then the remaining hot tags, with no duplicates, because
     * removeAll drops selected tags from the copy before they are prepended; this relies on
     * HashTagBean equality. Example: allTags [A, B, C] and selectedTags [C, D] give [A, B, C],
     * then [A, B], then [C, D, A, B], with C and D checked.
     */
    final void refreshLabels() {
        labelLayout.removeAllViews();
        displayTags.clear();
        displayTags.addAll(allTags);
        displayTags.removeAll(selectedTags);
        displayTags.addAll(0, selectedTags);
        for (int i = 0; i < displayTags.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_label_checkbox_item, null);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dpToPx(getActivity(), 5.0F),
                    DensityUtil.dpToPx(getActivity(), 5.0F),
                    DensityUtil.dpToPx(getActivity(), 5.0F));
            HashTagBean tag = displayTags.get(i);
            // setChecked runs before the listener is attached further down, so preselected boxes
            // do not fire TagCheckListener and are not added to selectedTags a second time.
            if (selectedTags.contains(tag)) {
                checkBox.setChecked(true);
                checkBox.setTextColor(getActivity().getResources().getColor(
                        R.color.main_theme_color));
            }
            checkBox.setLayoutParams(params);
            checkBox.setText(tag.getTag_name());
            checkBox.setTag(tag);
            checkBox.setOnCheckedChangeListener(new TagCheckListener());
            labelLayout.addView(checkBox);
        }
    }

    private void initGiveUpDialog() {
        giveUpDialog = new AppWarnDialog(getActivity(), R.style.customDialog);
        giveUpDialog.setOneButton(false);
        giveUpDialog.setMessage(R.string.giveup_post);
        giveUpDialog.setYesButton(R.string.dialog_yes);
        giveUpDialog.setNoButton(R.string.dialog_no);
        giveUpDialog.setListener(new PostMessageActionHandler(this));
    }

    /**
     * Called from onResume, so pictures chosen in AlbumActivity appear when the user comes back.
     * With no pictures it shows only the add button.
     */
    final void refreshImageGrid() {
        if (Bimp.tempSelectBitmap.size() == 0) {
            imageScrollView.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
        } else {
            addImageView.setVisibility(View.GONE);
            imageScrollView.setVisibility(View.VISIBLE);
            // one extra column for the "add" cell until the 9-picture limit is reached
            int length = 9;
            if (Bimp.tempSelectBitmap.size() != 9) {
                length = Bimp.tempSelectBitmap.size() + 1;
            }
            // Each column takes 82 dp plus 5 dp spacing, which gives the 87 dp per column.
            // Example: 3 pictures give 4 columns and a 348 dp wide grid; 9 pictures give 9 columns
            // and 783 dp, with no add cell.
            int width = DensityUtil.dpToPx(context, length * 87);
            int columnWidth = DensityUtil.dpToPx(context, 78 + 4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            imageGrid.setLayoutParams(params);
            imageGrid.setColumnWidth(columnWidth);
            imageGrid.setHorizontalSpacing(DensityUtil.dpToPx(context, 5.0F));
            imageGrid.setStretchMode(GridView.NO_STRETCH);
            imageGrid.setNumColumns(length);
            imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            imageGrid.setAdapter(pictureAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag picker is started with request code 2, and its result is handled in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.tv_back_btn:
                handleBack();
                break;
            case R.id.iv_gallery_add:
                EventTracker.onEvent(getActivity(), "social_topic_postCard_picChoice");
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("folderName", context.getResources().getString(R.string.ablum_film));
                startActivity(intent);
                break;
            case R.id.post_more_tag:
                EventTracker.onEvent(getActivity(), "social_cardPost_moreClick");
                Intent addLabelIntent = BaseActivity.createIntent(context, R.layout.fragment_add_label);
                // selectedTags is an ArrayList, which is Serializable, so this cast holds.
                addLabelIntent.putExtra("tag_list", (Serializable) selectedTags);
                startActivityForResult(addLabelIntent, 2);
                break;
            case R.id.btn_postmessage:
                EventTracker.onEvent(getActivity(), "social_topic_postCard_post");
                submitPost();
                break;
            case R.id.btn_refresh:
                refreshContent();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation through giveUpDialog when either field holds text; otherwise it
     * finishes the host activity directly.
     */
    public void handleBack() {
        if (titleEdit.getText().length() > 0 || contentEdit.getText().length() > 0) {
            giveUpDialog.show();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Checks run in order: host attached, network available, content non-empty. The title may be
     * empty. Content newlines become <br>, and the pictures are sent as parts named image[0] up to
     * image[n-1] in selection order. The outcome goes to ShareResultHandler.
     */
    private void submitPost() {
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                if (contentEdit.getText().length() == 0) {
                    DialogUtils.showWarningDialogRes(context, R.string.content_cannot_null);
                } else {
                    StringBuilder urlBuilder = new StringBuilder(ServerConfig.communityUrl).append("/community/tagposts");
                    Map<String, String> params = new HashMap<>();
                    params.put("tags_id", toTagIdArray(selectedTags));
                    params.put("title", titleEdit.getText().toString());
                    params.put("content", contentEdit.getText().toString().replaceAll("\n", "<br>"));
                    Map<String, File> files = new HashMap<>();
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
                        files.put("image[" + i + "]", file);
                    }
                    UploadTask uploadTask = new UploadTask(context, urlBuilder.toString(), params, files,
                            new ShareResultHandler(this));
                    uploadTask.execute();
                }
            }
        }
    }

    /**
     * Builds a JSON-style array of quoted ids without a trailing comma. Example: ids 12 and 7 give
     * ["12","7"], and an empty list gives [].
     */
    private String toTagIdArray(List<HashTagBean> tags) {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < tags.size(); i++) {
            if (i == tags.size() - 1) {
                builder.append("\"" + tags.get(i).getTag_id() + "\"");
            } else {
                builder.append("\"" + tags.get(i).getTag_id() + "\",");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("social_cardPost");
        MobclickAgent.onResume(getActivity());
        // Rebuilding here picks up pictures added or removed while another activity was in front.
        refreshImageGrid();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("social_cardPost");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picture list is static, so clearing it here keeps the next compose screen from
        // starting with these pictures.
        Bimp.tempSelectBitmap.clear();
        if (getActivity() != null) {
            ShareSDK.stopSDK(getActivity());
        }
    }

    /**
     * Records a tracking event on every change, including programmatic unchecks. Checking a fourth
     * tag calls setChecked(false), which runs this listener again with checked false; that resets
     * the colour and removes a tag that was never added, so nothing changes.
     */
    private class TagCheckListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            CheckBox label_tag = (CheckBox) compoundButton;
            HashTagBean tag = (HashTagBean) label_tag.getTag();
            // A box without a tag is tracked with an empty id.
            String tagId = tag != null ? tag.getTag_id() : "";
            Map<String, String> params = ChooseEventType.SOCIAL_POST_TAGCLICK.buildParams(tagId);
            EventTracker.onEvent(getActivity(), "social_cardPost_tagClick", params);
            if (checked) {
                if (selectedTags.size() < 3) {
                    label_tag.setTextColor(getActivity().getResources().getColor(
                            R.color.main_theme_color));
                    selectedTags.add((HashTagBean) label_tag.getTag());
                } else {
                    label_tag.setChecked(false);
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.label_limit_hint), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // The unchecked colour depends on the night_style preference.
                if (PrefsUtil.getBoolean(getActivity(), "night_style", false)) {
                    label_tag.setTextColor(getActivity().getResources().getColor(
                            R.color.color_6c6e76));
                } else {
                    label_tag.setTextColor(getActivity().getResources().getColor(
                            R.color.color_888888));
                }
                selectedTags.remove(label_tag.getTag());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and data is expected to be non-null for them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 either finishes the screen when isFinish is set or restores the
                // title and content from the returned extras.
                case 1:
                    if (data.getBooleanExtra("isFinish", false)) {
                        getActivity().finish();
                        break;
                    } else {
                        titleEdit.setText(data.getStringExtra("title"));
                        contentEdit.setText(data.getStringExtra("content"));
                        break;
                    }
                case 2:
                    // The picker's list replaces the selection entirely, and the labels are
                    // rebuilt so the new choices appear first and checked.
                    selectedTags.clear();
                    selectedTags.addAll((Collection<HashTagBean>) data.getSerializableExtra("tag_list"));
                    refreshLabels();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * If result, its data, channel or user is missing, or the channel is empty, the screen finishes with
     * RESULT_OK without sharing. Otherwise a new share model is built and sent to the chosen
     * platform.
     */
    final void shareAfterPost(PostInfo result, String channel) {
        UserInfo userInfo = UserInfo.getInstance(getActivity());
        if (result != null && result.getData() != null && channel != null && userInfo != null) {
            // The base share link carries the post id and the sharing user's id; shareToPlatform
            // appends the channel suffix later.
            String sharePath = ServerConfig.wapCnUrl + "/community/post?post_id=" + result.getData().getPost_id() +
                    "&app_name=toefl&share_id=" + userInfo.userId;
            ShareModel model = new ShareModel();
            List<String> imageUrls = result.getData().getImages();
            // Uses the first image of the post, or a fixed fallback image URL when the post has
            // none.
            String imageUrl = QuestionUtils.isListEmpty(imageUrls)
                    ? "http://images.example/web/2017_03_02/108.png" : imageUrls.get(0);
            model.setImageUrl(imageUrl);
            String content = HtmlUtils.stripHtml(result.getData().getContent());
            // Keeps at most 140 characters. Example: 200 characters of plain text become the first
            // 137 characters plus "...", which is 140; text of exactly 140 characters stays as it
            // is.
            if (content.length() > 140) {
                content = content.substring(0, 140 - 3) + "...";
            }
            model.setText(content);
            model.setTitle(result.getData().getTitle());
            model.setUrl(sharePath);
            setShareModel(model);
            // An empty channel key means the user chose not to share, so the screen closes with
            // RESULT_OK.
            if (!TextUtils.isEmpty(channel)) {
                shareToPlatform(channel);
            } else {
                postDialog.dismiss();
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        } else {
            postDialog.dismiss();
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    /**
     * Shows a progress dialog, then for each known key records an event with a numeric channel
     * code (1 to 5) and appends "&channel=N" to the link. The QQ and QZone branches put the link
     * in titleUrl, while the WeChat branches change the URL itself and share it as a web page.
     */
    private void shareToPlatform(String channel) {
        shareDialog = DialogUtils.createLoadingDialog(context);
        shareDialog.setMessage("正在分享...");
        shareDialog.show();
        if (channel.equals("qq")) {
            if (getActivity() != null) {
                Map<String, String> params = ChooseEventType.SOCIAL_POST_SYNC.buildParams(postId, "3");
                EventTracker.onEvent(getActivity(), "social_cardDetail_share_QQ", params);
                // getUrl still holds the base link set by setShareModel, so the suffix is added to
                // that link.
                shareParams.setTitleUrl(shareParams.getUrl() + "&channel=3");
                Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
                qq.setPlatformActionListener(PostMessageFragment.this);
                qq.share(shareParams);
            }
        } else if (channel.equals("qzone")) {
            Map<String, String> params = ChooseEventType.SOCIAL_POST_SYNC.buildParams(postId, "5");
            EventTracker.onEvent(getActivity(), "social_cardDetail_share_QQZone", params);
            if (getActivity() != null) {
                shareParams.setTitleUrl(shareParams.getUrl() + "&channel=5");
                shareParams.setComment("我对此分享内容的评论");
                Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
                qzone.setPlatformActionListener(PostMessageFragment.this);
                qzone.share(shareParams);
            }
        } else if (channel.equals("wechat")) {
            Map<String, String> params = ChooseEventType.SOCIAL_POST_SYNC.buildParams(postId, "1");
            EventTracker.onEvent(getActivity(), "social_cardDetail_share_weiChat", params);
            Platform wechat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setUrl(shareParams.getUrl() + "&channel=1");
            wechat.setPlatformActionListener(PostMessageFragment.this);
            wechat.share(shareParams);
        } else if (channel.equals("wechat_circle")) {
            Map<String, String> params = ChooseEventType.SOCIAL_POST_SYNC.buildParams(postId, "2");
            EventTracker.onEvent(getActivity(), "social_cardDetail_share_friendCircle", params);
            Platform wechatCircle = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
            shareParams.setUrl(shareParams.getUrl() + "&channel=2");
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            wechatCircle.setPlatformActionListener(PostMessageFragment.this);
            wechatCircle.share(shareParams);
        } else if (channel.equals("weibo")) {
            Map<String, String> params = ChooseEventType.SOCIAL_POST_SYNC.buildParams(postId, "4");
            EventTracker.onEvent(getActivity(), "social_cardDetail_share_sina", params);
            Platform sinaWeibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
            shareParams.setUrl(shareParams.getUrl() + "&channel=4");
            // setUrl runs first, so the Weibo text ends with the link that already includes
            // channel=4.
            shareParams.setText(shareParams.getTitle() + "。\n" + shareParams.getUrl());
            sinaWeibo.SSOSetting(true);
            sinaWeibo.setPlatformActionListener(PostMessageFragment.this);
            sinaWeibo.share(shareParams);
        }
    }

    /**
     * A null model leaves any earlier share parameters in place.
     */
    public void setShareModel(ShareModel shareModel) {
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
    public void onCancel(Platform platform, int arg1) {
        // ShareSDK callbacks are forwarded through UIHandler as what 2 messages. arg1 is 1 for
        // complete, 2 for error and 3 for cancel, and arg2 carries the platform action code.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        arg2.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = arg1;
        // For errors, obj holds the Throwable instead of the platform.
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Share outcomes: only success dismisses the post dialog and finishes with RESULT_OK. On
        // failure or cancel the post dialog stays open, so another channel can be tried.
        if (msg.what == 2) {
            shareDialog.dismiss();
            switch (msg.arg1) {
                case 1:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.share_success, Toast.LENGTH_SHORT).show();
                        postDialog.dismiss();
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    }
                    break;
                case 2:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (msg.what == 1) {
            // Upload outcomes: arg1 1 means success, with the response JSON string in obj, and any
            // other value is reported as a failure. The success toast shows even if parsing gives
            // no post, and the share dialog receives that PostInfo together with the id string
            // built from the current tag ids.
            switch (msg.arg1) {
                case 1:
                    PostInfo postInfo = JSONObject.parseObject((String) msg.obj, PostInfo.class);
                    if (postInfo != null) {
                        CommunityNewsBean data = postInfo.getData();
                        if (data != null) {
                            postId = data.getPost_id();
                        }
                    }
                    Toast.makeText(getActivity(), R.string.post_successed,
                            Toast.LENGTH_SHORT).show();
                    postDialog = new MyPostDialog(context, new SharePostListener(this, postInfo), postId, toTagIdArray(selectedTags));
                    postDialog.show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.post_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getActivity(), R.string.post_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        return false;
    }
}
