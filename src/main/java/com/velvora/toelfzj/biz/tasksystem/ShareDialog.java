/*
 * Shows a post-sharing dialog with five platform check boxes that act as a single choice, and a
 * confirm button that is enabled only while one is checked. Confirm maps the checked box to a
 * platform key and hands it to the ShareListener. sharePost takes a post and a key and builds a
 * ShareModel; prepareShareParams turns that into SDK share params, and shareTo adds a per-platform
 * channel number and starts the share. The SDK's outcome comes back through onComplete, onError or
 * onCancel as a message to handleMessage, which closes the loading dialogs and shows a toast.
 * MessageTaskBean.isSend is false from construction until confirm, close or onStop sets it true.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.MessageTaskBean;
import com.velvora.toelfzj.Models.PostInfo;
import com.velvora.toelfzj.Models.SelectionTabEvent;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.HtmlUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.mob.tools.utils.UIHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog implements Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {

    /**
     * Cast to Activity on close and in sharePost, so the dialog must be built with an Activity
     * context.
     */
    private Context context;
    private ImageView closeButton;
    private TextView cancelText;
    private Button confirmButton;
    private CheckBox wechatCircleBox;
    private CheckBox wechatBox;
    private CheckBox qqBox;
    private CheckBox weiboBox;
    private CheckBox qzoneBox;
    /**
     * Set on confirm from the checked box. If none is checked it keeps its earlier value, null at
     * first, and that is what the listener receives.
     */
    private String selectedPlatform;
    private ShareListener shareListener;
    /**
     * postId and sourceId are only passed into the event parameters for the close, confirm and
     * share tracking calls.
     */
    private String postId;
    private String sourceId;
    /**
     * Created in the constructor; handleMessage dismisses it on every SDK result.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set by prepareShareParams and then edited in place by shareTo, so prepareShareParams must
     * run before shareTo. Calling shareTo again on the same params appends the channel to the link
     * a second time.
     */
    private Platform.ShareParams shareParams;
    /**
     * Created fresh on each shareTo call; handleMessage dismisses it when the SDK result arrives.
     */
    private ProgressDialog progressDialog;

    public ShareDialog(Context context, ShareListener shareListener, String postId, String sourceId) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_post_view);
        // Back key and outside touches do nothing, so only the close controls, a successful share,
        // sharePost's early exits or the caller can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Marks a send as pending while the dialog is open; confirm, close and onStop reset it to
        // true.
        MessageTaskBean.isSend = false;
        this.context = context;
        this.shareListener = shareListener;
        this.postId = postId;
        this.sourceId = sourceId;
        // The share SDK is initialised per dialog here and stopped in onStop, so each instance
        // pairs one init with one stop.
        ShareSDK.initSDK(this.context);
        loadingDialog = DialogUtils.createLoadingDialog(this.context);
        // The night_style preference, false when missing, picks the background drawable and the
        // colour of the sync label.
        boolean isNightMode = PrefsUtil.getBoolean(this.context, "night_style", false);
        TextView synchText = (TextView) findViewById(R.id.tv_synch);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.post_dialog_mainlayout);
        if (isNightMode) {
            mainLayout.setBackgroundResource(R.drawable.dialog_post_bg_night);
            synchText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
        } else {
            mainLayout.setBackgroundResource(R.drawable.dialog_post_bg);
            synchText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        closeButton = (ImageView) findViewById(R.id.post_cancel);
        closeButton.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_post_cancel);
        cancelText.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.post_confirm);
        confirmButton.setOnClickListener(this);
        // All five boxes share this dialog as their listener, and onCheckedChanged tells them
        // apart by view id.
        wechatCircleBox = (CheckBox) findViewById(R.id.cb_wechat_circle);
        wechatCircleBox.setOnCheckedChangeListener(this);
        wechatBox = (CheckBox) findViewById(R.id.cb_wechat);
        wechatBox.setOnCheckedChangeListener(this);
        qqBox = (CheckBox) findViewById(R.id.cb_qq);
        qqBox.setOnCheckedChangeListener(this);
        weiboBox = (CheckBox) findViewById(R.id.cb_weibo);
        weiboBox.setOnCheckedChangeListener(this);
        qzoneBox = (CheckBox) findViewById(R.id.cb_qzone);
        qzoneBox.setOnCheckedChangeListener(this);
    }

    /**
     * Runs when the dialog stops, after any dismiss path, so the SDK is stopped and isSend set
     * true even if confirm was never pressed.
     */
    protected void onStop() {
        super.onStop();

        if (this.context != null) {
            ShareSDK.stopSDK(this.context);
        }
        MessageTaskBean.isSend = true;
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // Picks the first checked box in the order qq, qzone, wechat, wechat_circle, weibo.
            // onCheckedChanged leaves at most one box checked, so normally only one branch can
            // match.
            case R.id.post_confirm:
                EventTracker.onEvent(this.context, "social_cardPost_confirmClick");
                if (this.qqBox.isChecked()) {
                    selectedPlatform = "qq";
                } else if (this.qzoneBox.isChecked()) {
                    selectedPlatform = "qzone";
                } else if (this.wechatBox.isChecked()) {
                    selectedPlatform = "wechat";
                } else if (this.wechatCircleBox.isChecked()) {
                    selectedPlatform = "wechat_circle";
                } else if (this.weiboBox.isChecked()) {
                    selectedPlatform = "weibo";
                }
                // The dialog stays open here; the listener decides what comes next, and isSend is
                // set true only after it returns.
                this.shareListener.share(selectedPlatform);
                MessageTaskBean.isSend = true;
                break;
            // The close icon and the cancel text do the same thing. They log the close with the
            // post and source ids, return RESULT_OK to the host activity and dismiss. Then they
            // finish every non-main activity and post SelectionTabEvent(3) on EventBus.
            case R.id.post_cancel:
            case R.id.tv_post_cancel:
                Map<String, String> map = ChooseEventType.SOCAIL_POST_CLOSE.buildParams(this.postId, this.sourceId);
                EventTracker.onEvent(this.context, "social_cardPost_closeClick", map);
                ((Activity) this.context).setResult(Activity.RESULT_OK);
                dismiss();
                ActivityStack.getInstance().finishNonMainActivities();
                EventBus.getDefault().post(new SelectionTabEvent(3));
                MessageTaskBean.isSend = true;
                // Three seconds after closing, the registered callback, if any, is told sharing is
                // done. The Handler is bound to the looper of the thread running onClick.
                new Handler().postDelayed(new DelayedDismissTask(this), 3000L);
                break;

        }
    }

    /**
     * Makes the boxes act as a single choice: checking one unchecks the other four. Each of those
     * unchecks calls back into this method with false, which skips the switch body and only reruns
     * the button-state check at the end.
     */
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        switch (paramCompoundButton.getId()) {
            case R.id.cb_wechat_circle:
                if (paramBoolean) {
                    EventTracker.onEvent(this.context, "social_cardPost_sync_friendCircle");
                    // Both wechat boxes require the com.tencent.mm package. If it is missing, the
                    // box is unchecked again, a toast is shown, and return skips the button update
                    // for this call. The nested uncheck call has already done that update.
                    if (!isAppInstalled(this.context, "com.tencent.mm")) {
                        this.wechatCircleBox.setChecked(false);
                        Toast.makeText(this.context, R.string.anthorize_nowechat, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Only checking a box sets this background; unchecking them all changes
                        // just the enabled state and text colour below.
                        confirmButton.setBackgroundResource(R.drawable.dra_check_question_selector);
                        qzoneBox.setChecked(false);
                        qqBox.setChecked(false);
                        wechatBox.setChecked(false);
                        weiboBox.setChecked(false);
                    }
                }
                break;
            case R.id.cb_wechat:
                if (paramBoolean) {
                    EventTracker.onEvent(this.context, "social_cardPost_sync_weChat");
                    if (!isAppInstalled(this.context, "com.tencent.mm")) {
                        wechatBox.setChecked(false);
                        Toast.makeText(this.context, R.string.anthorize_nowechat, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        confirmButton.setBackgroundResource(R.drawable.dra_check_question_selector);
                        qzoneBox.setChecked(false);
                        qqBox.setChecked(false);
                        wechatCircleBox.setChecked(false);
                        weiboBox.setChecked(false);
                    }

                }
                break;
            case R.id.cb_qq:
                // The qq, weibo and qzone boxes do no installed-app check before taking the
                // selection.
                if (paramBoolean) {
                    EventTracker.onEvent(this.context, "social_cardPost_sync_QQ");
                    confirmButton.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzoneBox.setChecked(false);
                    wechatBox.setChecked(false);
                    wechatCircleBox.setChecked(false);
                    weiboBox.setChecked(false);
                }
                break;
            case R.id.cb_weibo:
                if (paramBoolean) {
                    EventTracker.onEvent(this.context, "social_cardPost_sync_sina");
                    confirmButton.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzoneBox.setChecked(false);
                    qqBox.setChecked(false);
                    wechatBox.setChecked(false);
                    wechatCircleBox.setChecked(false);
                }
                break;
            case R.id.cb_qzone:
                if (paramBoolean) {
                    EventTracker.onEvent(this.context, "social_cardPost_sync_QQZone");
                    confirmButton.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qqBox.setChecked(false);
                    wechatBox.setChecked(false);
                    wechatCircleBox.setChecked(false);
                    weiboBox.setChecked(false);
                }
                break;
        }
        // Confirm is enabled with white text only while some box is checked. With none checked it
        // is disabled and its text uses alpha 0x7F, which is 127 of 255, about half-opaque white.
        if (!this.wechatCircleBox.isChecked() && !this.wechatBox.isChecked() && !this.qqBox.isChecked() && !this.weiboBox.isChecked() && !this.qzoneBox.isChecked()) {
            this.confirmButton.setEnabled(false);
            this.confirmButton.setTextColor(Color.parseColor("#7FFFFFFF"));
        } else {
            this.confirmButton.setEnabled(true);
            this.confirmButton.setTextColor(Color.WHITE);
        }


    }

    /**
     * Each SDK callback reaches handleMessage through the SDK's UIHandler, with what 2 and arg1
     * marking the outcome: 1 complete, 2 error, 3 cancel. arg2 carries the SDK's action code.
     */
    @Override
    public void onCancel(Platform paramPlatform, int paramInt) {
        Message localMessage = new Message();
        localMessage.what = 2;
        localMessage.arg1 = 3;
        localMessage.arg2 = paramInt;
        localMessage.obj = paramPlatform;
        UIHandler.sendMessage(localMessage, this);
    }

    @Override
    public void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {
        Message localMessage = new Message();
        localMessage.what = 2;
        localMessage.arg1 = 1;
        localMessage.arg2 = paramInt;
        localMessage.obj = paramPlatform;
        UIHandler.sendMessage(localMessage, this);


    }

    @Override
    public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
        paramThrowable.printStackTrace();
        Message localMessage = new Message();
        localMessage.what = 2;
        localMessage.arg1 = 2;
        localMessage.arg2 = paramInt;
        localMessage.obj = paramThrowable;
        UIHandler.sendMessage(localMessage, this);
    }

    /**
     * Both loading dialogs are dismissed first, whatever the outcome, and progressDialog was set
     * by the shareTo call that started the share. Only success (arg1 1) closes the flow the way
     * the close button does. Error and cancel just show a toast and leave the dialog open. It
     * returns false.
     */
    public boolean handleMessage(Message paramMessage) {
        this.loadingDialog.dismiss();
        this.progressDialog.dismiss();
        switch (paramMessage.arg1) {
            case 1:
                if (this.context != null) {
                    Toast.makeText(this.context, R.string.authorize_successed, Toast.LENGTH_SHORT).show();
                    dismiss();
                    ActivityStack.getInstance().finishNonMainActivities();
                    EventBus.getDefault().post(new SelectionTabEvent(3));
                }
                break;
            case 2:
                if (this.context != null) {
                    Toast.makeText(this.context, R.string.authorize_fail
                            , Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (this.context != null) {
                    Toast.makeText(this.context, R.string.authorize_cancel, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;


    }

    /**
     * A package counts as installed when getApplicationInfo finds it. The GET_UNINSTALLED_PACKAGES
     * flag lets that lookup also match packages uninstalled with their data kept, and
     * NameNotFoundException gives false.
     */
    public static final boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void sharePost(PostInfo postInfo, String platform) {
        UserInfo userInfo = UserInfo.getInstance(context);
        // A null post, platform or user skips sharing: the dialog is dismissed and the host
        // activity finishes with RESULT_OK.
        if ((postInfo == null) || (platform == null) || (userInfo == null)) {
            dismiss();
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        } else {
            // The link carries the post id, app_name=toefl and the user's id as share_id; shareTo
            // later appends &channel=N. For example, a post 7 shared by user 42 to qq ends in
            // post_id=7&app_name=toefl&share_id=42&channel=3.
            String shareUrl = ServerConfig.wapCnUrl + "/community/post?post_id=" + postInfo.getData().getPost_id() + "&app_name=toefl" + "&share_id=" + userInfo.userId;
            ShareModel shareModel = new ShareModel();
            List<String> list = postInfo.getData().getImages();
            // The post's first image becomes the share image. With a null or empty list, a fixed
            // default image URL is used instead.
            if (!QuestionUtils.isListEmpty(list)) {
                shareModel.setImageUrl(list.get(0));
            } else {
                shareModel.setImageUrl("http://images.example/web/2017_03_02/108.png");
            }
            String shareText = HtmlUtils.stripHtml(postInfo.getData().getContent());
            // Text longer than 140 characters keeps its first 137 and adds three dots, so it ends
            // at exactly 140. A 200-character text becomes characters 0 to 136 followed by "...".
            if (shareText.length() > 140) {
                shareText = shareText.substring(0, 137) + "...";
            }
            shareModel.setText(shareText);
            shareModel.setTitle(postInfo.getData().getTitle());
            shareModel.setUrl(shareUrl);
            prepareShareParams(shareModel);
            // An empty platform key builds the params but then closes the dialog and finishes the
            // activity instead of sharing.
            if (!TextUtils.isEmpty(platform)) {
                shareTo(platform);
            } else {
                dismiss();
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * A null model leaves shareParams as it was. A null title becomes an empty string, while text,
     * url and image URL are copied as they are.
     */
    public void prepareShareParams(ShareModel shareModel) {
        if (shareModel != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            if (shareModel.getTitle() == null) {
                params.setTitle("");
            } else {
                params.setTitle(shareModel.getTitle());
            }
            params.setText(shareModel.getText());
            params.setUrl(shareModel.getUrl());
            params.setImageUrl(shareModel.getImageUrl());

            this.shareParams = params;
        }
    }

    /**
     * Each platform has its own channel number: wechat 1, wechat_circle 2, qq 3, weibo 4, qzone 5.
     * Each branch logs the share with that number and appends it to the link. A key matching no
     * branch starts no share.
     */
    private void shareTo(String platform) {
        this.progressDialog = DialogUtils.createLoadingDialog(this.context);
        this.progressDialog.setMessage("正在分享...");
        this.progressDialog.show();
        if (platform.equals("qq")) {
            // For qq the progress dialog is dismissed before the share starts. For the other
            // platforms, handleMessage dismisses it when the result arrives.
            this.progressDialog.dismiss();
            if (this.context != null) {
                Map<String, String> map = ChooseEventType.SOCIAL_POST_SYNC.buildParams(this.postId, "3");
                EventTracker.onEvent(this.context, "social_cardDetail_share_QQ", map);
                // qq and qzone put the channel link in titleUrl and leave url as built by
                // sharePost, while the wechat and weibo branches rewrite url itself.
                this.shareParams.setTitleUrl(this.shareParams.getUrl() + "&channel=3");
                Platform qq = ShareSDK.getPlatform(this.context, QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.share(this.shareParams);
            }
        } else if (platform.equals("qzone")) {
            Map<String, String> map = ChooseEventType.SOCIAL_POST_SYNC.buildParams(this.postId, "5");
            EventTracker.onEvent(this.context, "social_cardDetail_share_QQZone", map);
            if (this.context != null) {
                this.shareParams.setTitleUrl(this.shareParams.getUrl() + "&channel=5");
                this.shareParams.setComment("我对此分享内容的评论");
                Platform qzone = ShareSDK.getPlatform(this.context, QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.share(this.shareParams);
            }
        } else if (platform.equals("wechat")) {
            Map<String, String> map = ChooseEventType.SOCIAL_POST_SYNC.buildParams(this.postId, "1");
            EventTracker.onEvent(this.context, "social_cardDetail_share_weiChat", map);
            Platform wechat = ShareSDK.getPlatform(this.context, Wechat.NAME);
            // The wechat title becomes title, a space, then the text, for example "Title Body".
            // The share type is set to web page with the channel link.
            this.shareParams.setShareType(Platform.SHARE_WEBPAGE);
            this.shareParams.setUrl(this.shareParams.getUrl() + "&channel=1");
            this.shareParams.setTitle(this.shareParams.getTitle() + " " + this.shareParams.getText());
            wechat.setPlatformActionListener(this);
            wechat.share(this.shareParams);
        } else if (platform.equals("wechat_circle")) {
            Map<String, String> map = ChooseEventType.SOCIAL_POST_SYNC.buildParams(this.postId, "2");
            EventTracker.onEvent(this.context, "social_cardDetail_share_friendCircle", map);
            Platform wechatMoment = ShareSDK.getPlatform(this.context, WechatMoments.NAME);
            this.shareParams.setTitle(this.shareParams.getTitle() + " " + this.shareParams.getText());
            this.shareParams.setUrl(this.shareParams.getUrl() + "&channel=2");
            this.shareParams.setShareType(Platform.SHARE_WEBPAGE);
            wechatMoment.setPlatformActionListener(this);
            wechatMoment.share(this.shareParams);
        } else if (platform.equals("weibo")) {
            Map<String, String> map = ChooseEventType.SOCIAL_POST_SYNC.buildParams(this.postId, "4");
            EventTracker.onEvent(this.context, "social_cardDetail_share_sina", map);
            Platform sinaWeibo = ShareSDK.getPlatform(this.context, SinaWeibo.NAME);
            this.shareParams.setUrl(this.shareParams.getUrl() + "&channel=4");
            // The weibo text holds the title, the text and the channel link on three lines, each
            // break preceded by a space. The link already includes &channel=4 because url was
            // updated on the line before.
            this.shareParams.setText(this.shareParams.getTitle() + " \n" + this.shareParams.getText() + " \n" + this.shareParams.getUrl());
            sinaWeibo.SSOSetting(true);
            sinaWeibo.setPlatformActionListener(this);
            sinaWeibo.share(this.shareParams);
        }

    }

    /**
     * Receives the platform key chosen on confirm: qq, qzone, wechat, wechat_circle or weibo, or
     * whatever selectedPlatform held before if no box was checked.
     */
    public interface ShareListener {
        public void share(String platform);
    }
}
