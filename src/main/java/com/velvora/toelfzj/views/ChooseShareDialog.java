/*
 * A share dialog with one checkbox each for WeChat, WeChat Moments, QQ, Weibo and QZone. Ticking a
 * box unchecks the others, and the confirm button is enabled only while a box is ticked.
 * initShareParam or initShareParams must run before confirm is pressed, because onShareClick reads
 * and rewrites the shared shareParams. onShareClick closes the dialog, tags the link with a
 * channel number, hands shareParams to the chosen ShareSDK platform and logs an event. The
 * platform's result callbacks become UIHandler messages, and handleMessage turns them into a
 * toast.
 */
package com.velvora.toelfzj.views;

import android.app.Activity;
import android.app.Dialog;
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

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.write.WriteApi;
import com.velvora.toelfzj.utils.HtmlUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.mob.tools.utils.UIHandler;

import java.util.Arrays;
import java.util.HashMap;

public class ChooseShareDialog extends Dialog implements PlatformActionListener, Handler.Callback,
        View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private ImageView cancel;
    private CheckBox wechat, wechat_circle, qq,weibo,qzone;
    private Button confirm;
    /**
     * Message code for every share result; arg1 holds 1 for success, 2 for error and 3 for cancel.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    private TextView tvCancel;

    public ChooseShareDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_post_view);
        // Neither the back key nor an outside tap closes the dialog. Only the cancel text or a
        // share closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        // The SDK is started here and stopped again in onStop.
        ShareSDK.initSDK(context);
        // The night_style preference, false when unset, chooses both the panel background and the
        // text colour.
        boolean nightStyle = PrefsUtil.getBoolean(context, "night_style", false);
        TextView tv_synch = (TextView) findViewById(R.id.tv_synch);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.post_dialog_mainlayout);
        if(nightStyle){
            mainLayout.setBackgroundResource(R.drawable.dialog_post_bg_night);
            tv_synch.setTextColor(mContext.getResources().getColor(R.color.color_9a9daa));
        }else{
            mainLayout.setBackgroundResource(R.drawable.dialog_post_bg);
            tv_synch.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        cancel = (ImageView) findViewById(R.id.post_cancel);
        cancel.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_post_cancel);
        tvCancel.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.post_confirm);
        confirm.setOnClickListener(this);
        wechat_circle = (CheckBox) findViewById(R.id.cb_wechat_circle);
        wechat_circle.setOnCheckedChangeListener(this);
        wechat = (CheckBox) findViewById(R.id.cb_wechat);
        wechat.setOnCheckedChangeListener(this);
        qq = (CheckBox) findViewById(R.id.cb_qq);
        qq.setOnCheckedChangeListener(this);
        weibo = (CheckBox) findViewById(R.id.cb_weibo);
        weibo.setOnCheckedChangeListener(this);
        qzone = (CheckBox) findViewById(R.id.cb_qzone);
        qzone.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mContext != null) {
            ShareSDK.stopSDK(mContext);
        }
    }

    /**
     * Confirm checks the boxes in a fixed order, but onCheckedChanged keeps at most one ticked, so
     * the order only matters if that rule changes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_confirm:
                EventTracker.onEvent(mContext,"social_cardPost_confirmClick");
                if (qq.isChecked()) {
                    onShareClick(SHARE_TO_QQ);
                } else if ( qzone.isChecked()) {
                    onShareClick(SHARE_TO_QZONE);
                } else if ( wechat.isChecked()) {
                    onShareClick(SHARE_TO_WECHAT);
                } else if ( wechat_circle.isChecked()) {
                    onShareClick(SHARE_TO_WECHATMOMENT);
                } else if ( weibo.isChecked()) {
                    onShareClick(SHARE_TO_WEIBO);
                }
                break;
            // On cancel, mContext must be an Activity or the cast fails. The Activity receives
            // RESULT_OK before the dialog closes.
            case R.id.tv_post_cancel://取消
                ((Activity)mContext).setResult(Activity.RESULT_OK);
                dismiss();
                break;

        }
    }

    /**
     * Ticking a box logs an event and unchecks the other four. Each of those setChecked(false)
     * calls re-enters this method with isChecked false, which skips the switch body and only
     * refreshes the confirm button.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        switch (checkBox.getId()) {
            case R.id.cb_wechat_circle://朋友圈
                if (isChecked) {
                    EventTracker.onEvent(mContext,"social_cardPost_sync_friendCircle");
                    // The two WeChat boxes can only stay ticked if the WeChat package is
                    // installed, as checked by isApkInstalled.
                    if(!isApkInstalled(mContext,WX_PACKAGE)){
                        // Unchecking re-enters this method with false, and that nested call
                        // refreshes the confirm state, so the return below leaves nothing stale.
                        wechat_circle.setChecked(false);
                        Toast.makeText(mContext, R.string.anthorize_nowechat, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    qq.setChecked(false);
                    wechat.setChecked(false);
                    weibo.setChecked(false);
                }
                break;
            case R.id.cb_wechat://微信
                if (isChecked) {
                    EventTracker.onEvent(mContext,"social_cardPost_sync_weChat");
                    if(!isApkInstalled(mContext,WX_PACKAGE)){
                        wechat.setChecked(false);
                        Toast.makeText(mContext, R.string.anthorize_nowechat, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    qq.setChecked(false);
                    wechat_circle.setChecked(false);
                    weibo.setChecked(false);
                }
                break;
            case R.id.cb_qq://QQ
                if (isChecked) {
                    EventTracker.onEvent(mContext,"social_cardPost_sync_QQ");
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    wechat.setChecked(false);
                    wechat_circle.setChecked(false);
                    weibo.setChecked(false);
                }
                break;
            case R.id.cb_weibo://微博
                if (isChecked) {
                    EventTracker.onEvent(mContext,"social_cardPost_sync_sina");
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    qq.setChecked(false);
                    wechat.setChecked(false);
                    wechat_circle.setChecked(false);
                }
                break;
            case R.id.cb_qzone://QQ空间
                if (isChecked) {
                    EventTracker.onEvent(mContext,"social_cardPost_sync_QQZone");
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qq.setChecked(false);
                    wechat.setChecked(false);
                    wechat_circle.setChecked(false);
                    weibo.setChecked(false);
                }
            default:
                break;
        }
        // Confirm is enabled only while some box is ticked. When disabled, its text is white at
        // alpha 0x7F, roughly half opacity.
        if (!wechat_circle.isChecked() && !wechat.isChecked()
                && !qq.isChecked() && !weibo.isChecked() && !qzone.isChecked()) {
            confirm.setEnabled(false);
            confirm.setTextColor(Color.parseColor("#7FFFFFFF"));
        } else {
            confirm.setEnabled(true);
            confirm.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Null until a share model is set. onShareClick dereferences it without a check.
     */
    private Platform.ShareParams shareParams;
    /**
     * Example: a link ending "?id=7" with userId 42 becomes "?id=7&app_name=toefl&share_id=42".
     * Because the parameters are joined with "&", the incoming link should already carry a query.
     * If UserInfo returns null, nothing is set.
     */
    public void initShareParam(String getShareLink, String imgUrl, String title, String htmlText) {
        UserInfo userInfo = UserInfo.getInstance(mContext);
        if(userInfo != null) {
            final String shareLink = getShareLink + "&app_name=toefl" + "&share_id=" + userInfo.userId;
            ShareModel shareModel = new ShareModel();
            // The default image applies only when imgUrl is empty.
            shareModel.setImageUrl(TextUtils.isEmpty(imgUrl) ? "http://image.share.example/web/2017_03_02/108.png" : imgUrl);

            htmlText = HtmlUtils.stripHtml(htmlText);
            htmlText = StringUtils.formatContent(mContext, htmlText);
            // Text longer than 140 characters is cut to its first 100 plus "...". A 150-character
            // text becomes 103 characters, while one of exactly 140 is kept whole.
            shareModel.setText(htmlText.length() > 140 ? htmlText.substring(0, 100) + "..." : htmlText);
            shareModel.setTitle(HtmlUtils.stripHtml(title));
            shareModel.setUrl(shareLink);
            initShareParams(shareModel);
            // The same link, with switch=1 added, is also passed to WriteApi.fetchFromUrl. Its
            // result is not used here.
            WriteApi.fetchFromUrl(mContext, shareLink + "&switch=1", null);
        }
    }

    /**
     * A null model leaves any earlier shareParams unchanged.
     */
    public void initShareParams(ShareModel shareModel) {
        if (shareModel != null) {
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(shareModel.getTitle());
            shareParams.setText(shareModel.getText());
            shareParams.setUrl(shareModel.getUrl());
            shareParams.setImageUrl(shareModel.getImageUrl());
        }
    }
    /**
     * Internal selection codes passed to onShareClick. They differ from the channel numbers
     * reported in the link and the event.
     */
    private static final int SHARE_TO_WECHAT =1;
    private static final int SHARE_TO_WECHATMOMENT = 0;
    private static final int SHARE_TO_WEIBO = 3;
    private static final int SHARE_TO_QQ = 2;
    private static final int SHARE_TO_QZONE = 4;
    private static final String WX_PACKAGE = "com.tencent.mm";
    /**
     * The dialog is dismissed first. Each branch then rewrites fields of the shared shareParams,
     * so a second share from the same params would append a second channel parameter.
     */
    private void onShareClick(int type) {
        dismiss();
        // Channels are WeChat 1, Moments 2, QQ 3, Weibo 4 and QZone 5. The initial 1 is kept only
        // by the WeChat branch.
        int channel = 1;
        switch (type) {
            case SHARE_TO_WEIBO:
                channel = 4;
                shareParams.setUrl(shareParams.getUrl() + "&channel=4");
                // For Weibo, the title and text are merged and cut by the same 140/100 rule, and
                // the tagged URL is appended to the text. For example, a 30-character title and a
                // 120-character text give 151 characters, which are cut to 100 plus "...".
                String htmlText = shareParams.getTitle() + " " + shareParams.getText();
                htmlText = htmlText.length() > 140 ? htmlText.substring(0, 100) + "..." : htmlText;
                shareParams.setText(htmlText + " \n" + shareParams.getUrl());
                Platform sina = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
                sina.SSOSetting(true);
                sina.setPlatformActionListener(this);
                sina.share(shareParams);
                break;
            case SHARE_TO_QQ:
                channel = 3;
                // QQ and QZone receive the tagged link through titleUrl, so their url field keeps
                // the untagged link.
                shareParams.setTitleUrl(shareParams.getUrl() + "&channel=3");
                Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.share(shareParams);
                break;
            case SHARE_TO_WECHAT:
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                channel = 1;
                // Both WeChat branches fold the text into the title and share as a web page.
                shareParams.setTitle(shareParams.getTitle() + " " + shareParams.getText());
                shareParams.setUrl(shareParams.getUrl() + "&channel=1");
                Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(shareParams);
                break;
            case SHARE_TO_WECHATMOMENT:
                channel = 2;
                shareParams.setTitle(shareParams.getTitle() + " " + shareParams.getText());
                shareParams.setUrl(shareParams.getUrl() + "&channel=2");
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);
                wechatMoments.share(shareParams);
                break;
            case SHARE_TO_QZONE:
                channel = 5;
                shareParams.setTitleUrl(shareParams.getUrl() + "&channel=5");
                // QZone receives a fixed comment string and the untagged link as its site URL.
                shareParams.setComment("我对此分享内容的评论");
                shareParams.setSiteUrl(shareParams.getUrl());
                Platform qzone = ShareSDK.getPlatform(mContext, QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.share(shareParams);
                break;

        }

        // The channel is logged as one key/value pair, using the channel number set by the chosen
        // branch.
        EventTracker.onEvent(mContext, "study_publishSpeaking_clickShare", Arrays.asList(new String[]{"channel"}), Arrays.asList(new String[]{channel + ""}));
    }

    /**
     * The result is sent through UIHandler so that handleMessage shows the toast rather than this
     * callback. obj carries the platform.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * On error, obj carries the Throwable, whose class name handleMessage checks.
     */
    public void onError(Platform platform, int action, Throwable t) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Cancel uses arg1 3 and the same message layout as success.
     */
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * The dialog is dismissed if still showing, then a toast matching arg1 is shown. Any other
     * arg1 value shows nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (isShowing()) {
            dismiss();
        }
        switch (msg.arg1) {
            case 1: {
                Toast.makeText(mContext,R.string.gre_exp_share_success,Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                // Errors are matched by simple class name. Either named WeChat exception gives a
                // "client unavailable" toast, and every other error gives the generic failure
                // toast.
                String expName =  msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)) {
                    Toast.makeText(mContext,R.string.ssdk_wechat_client_inavailable,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,R.string.gre_exp_share_fail,Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                Toast.makeText(mContext,R.string.gre_exp_share_cancel,Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Returning false tells the caller the message was not fully consumed by this callback.
        return false;
    }

//判断是否安装微信和未安装微信的标记：

    public final static boolean isApkInstalled(Context context,String app_pageName){
        // getApplicationInfo throws NameNotFoundException for an unknown package.
        // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
        // data.
        try {
            context.getPackageManager().getApplicationInfo(app_pageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }

    }

}
