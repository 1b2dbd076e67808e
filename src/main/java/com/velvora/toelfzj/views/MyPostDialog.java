/*
 * Non-cancelable dialog for posting, with an optional share to one of five platforms chosen by
 * check boxes. Checking one box clears the other four and enables confirm; confirm hands the
 * chosen platform key to OnPostClick, while either close control logs an event, finishes the host
 * Activity with RESULT_OK and dismisses. ShareSDK is started in the constructor and stopped in
 * onStop. The PlatformActionListener callbacks are forwarded as messages to handleMessage, which
 * dismisses the loading dialog and shows a result toast; the Context passed in must be an Activity
 * for the close path to work.
 */
package com.velvora.toelfzj.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

/***
 * output 发布界面dialog
 */

public class MyPostDialog extends Dialog implements Handler.Callback
        , View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {

    /**
     * what value of every callback message; handleMessage switches on arg1 only, where 1 means
     * complete, 2 error and 3 cancel.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    /**
     * Package that isApkInstalled looks up before either WeChat option may stay checked.
     */
    private static final String WX_PACKAGE = "com.tencent.mm";
    /**
     * Key sent to OnPostClick.share; it stays null until a confirm click finds a checked box.
     */
    private String sharePlatform;
    private Context mContext;
    private OnPostClick click;

    /***平台的key值***/
    public static final String SHARE_WEIBO = "weibo";
    /**
     * Keys passed to OnPostClick.share, one for each check box.
     */
    public static final String SHARE_WECHAT = "wechat";
    public static final String SHARE_WECHAT_CIRCLE = "wechat_circle";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QZONE = "qzone";

    /**
     * Loading dialog created in the constructor and dismissed by handleMessage for each callback
     * message.
     */
    private ProgressDialog progressDialog;
    private Button confirm;
    private TextView tvCancel;
    private ImageView cancel;
    private CheckBox wechat_circle, wechat, qzone, weibo, qq;
    /**
     * Both ids serve only as parameters of the close-click event.
     */
    private String tags_id;
    private String post_id;

    public MyPostDialog(Context mContext, OnPostClick click, String post_id, String tags_id) {
        super(mContext, R.style.customDialog);

        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.dialog_post_view);
        // Back presses and outside touches do nothing, so the two close controls are this class's
        // only way to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.mContext = mContext;
        this.click = click;
        this.post_id = post_id;
        this.tags_id = tags_id;

        // Paired with stopSDK in onStop.
        ShareSDK.initSDK(this.mContext);
        progressDialog = DialogUtils.createLoadingDialog(this.mContext);

        // The night_style preference, false when unset, picks the background and the sync label
        // colour.
        boolean isNight = PrefsUtil.getBoolean(mContext, "night_style", false);
        TextView sync = (TextView) this.findViewById(R.id.tv_synch);
        LinearLayout post_dialog_mainlayout = (LinearLayout) this.findViewById(R.id.post_dialog_mainlayout);
        if (isNight) {
            post_dialog_mainlayout.setBackgroundResource(R.drawable.dialog_post_bg_night);
            sync.setTextColor(mContext.getResources().getColor(R.color.color_9a9daa));
        } else {
            post_dialog_mainlayout.setBackgroundResource(R.drawable.dialog_post_bg);
            sync.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        cancel = (ImageView) this.findViewById(R.id.post_cancel);
        cancel.setOnClickListener(this);

        tvCancel = (TextView) this.findViewById(R.id.tv_post_cancel);
        tvCancel.setOnClickListener(this);

        confirm = (Button) this.findViewById(R.id.post_confirm);
        confirm.setOnClickListener(this);

        wechat_circle = (CheckBox) this.findViewById(R.id.cb_wechat_circle);
        wechat_circle.setOnCheckedChangeListener(this);

        wechat = (CheckBox) this.findViewById(R.id.cb_wechat);
        wechat.setOnCheckedChangeListener(this);

        qq = (CheckBox) this.findViewById(R.id.cb_qq);
        qq.setOnCheckedChangeListener(this);

        weibo = (CheckBox) this.findViewById(R.id.cb_weibo);
        weibo.setOnCheckedChangeListener(this);

        qzone = (CheckBox) this.findViewById(R.id.cb_qzone);
        qzone.setOnCheckedChangeListener(this);

    }

    /**
     * Receives the chosen platform key when confirm is clicked.
     */
    public interface OnPostClick {
        public void share(String platform);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopSDK runs only when a Context was given.
        if (this.mContext != null) {
            ShareSDK.stopSDK(this.mContext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_confirm:
                EventTracker.onEvent(mContext, "social_cardPost_confirmClick");
                // The first checked box in this order wins. onCheckedChanged keeps at most one
                // checked and disables confirm when none is checked. sharePlatform keeps its previous
                // value if nothing matches.
                if (qq.isChecked()) {
                    sharePlatform = SHARE_QQ;
                } else if (qzone.isChecked()) {
                    sharePlatform = SHARE_QZONE;
                } else if (wechat.isChecked()) {
                    sharePlatform = SHARE_WECHAT;
                } else if (wechat_circle.isChecked()) {
                    sharePlatform = SHARE_WECHAT_CIRCLE;
                } else if (weibo.isChecked()) {
                    sharePlatform = SHARE_WEIBO;
                }

                click.share(sharePlatform);
                break;

            // Both close controls take this path; the casts throw ClassCastException when the
            // dialog was built with a Context that is not an Activity, and the host is finished
            // before the dialog dismisses itself.
            case R.id.post_cancel:
            case R.id.tv_post_cancel:
                Map<String, String> params = ChooseEventType.SOCAIL_POST_CLOSE.buildParams(post_id, tags_id);
                EventTracker.onEvent(mContext, "social_cardPost_closeClick", params);
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
                MyPostDialog.this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the boxes mutually exclusive: a newly checked box unchecks the other four, and each of
     * those setChecked(false) calls re-enters this method with isChecked false, which skips the
     * switch body and only recomputes the confirm state. Unchecking a box does nothing but that
     * recomputation.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_wechat_circle:
                if (isChecked) {
                    // 统计 分享到朋友圈点击
                    EventTracker.onEvent(mContext, "social_cardPost_sync_friendCircle");
                    // Without the WeChat package the box unchecks itself, which re-enters here and
                    // updates confirm, then returns before the other boxes are touched.
                    if (!isApkInstalled(mContext, WX_PACKAGE)) {
                        wechat_circle.setChecked(false);
                        Toast.makeText(mContext, R.string.anthorize_nowechat, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Every checked box gives confirm the same selector background; nothing here
                    // resets it when the boxes are cleared.
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    qq.setChecked(false);
                    wechat.setChecked(false);
                    weibo.setChecked(false);
                }
                break;

            case R.id.cb_wechat:
                if (isChecked) {
                    // 统计 分享给好友点击
                    EventTracker.onEvent(mContext, "social_cardPost_sync_weChat");
                    if (!isApkInstalled(mContext, WX_PACKAGE)) {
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

            // QQ, Weibo and QQ zone need no installed-app check.
            case R.id.cb_qq:
                if (isChecked) {
                    // 统计 分享给QQ点击
                    EventTracker.onEvent(mContext, "social_cardPost_sync_QQ");
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    wechat.setChecked(false);
                    wechat_circle.setChecked(false);
                    weibo.setChecked(false);
                }
                break;

            case R.id.cb_weibo:
                if (isChecked) {
                    // 统计 分享给新浪点击
                    EventTracker.onEvent(mContext, "social_cardPost_sync_sina");
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qzone.setChecked(false);
                    qq.setChecked(false);
                    wechat.setChecked(false);
                    wechat_circle.setChecked(false);
                }
                break;

            case R.id.cb_qzone:

                if (isChecked) {
                    // 统计 分享到QQ空间点击
                    EventTracker.onEvent(mContext, "social_cardPost_sync_QQZone");
                    confirm.setBackgroundResource(R.drawable.dra_check_question_selector);
                    qq.setChecked(false);
                    wechat.setChecked(false);
                    wechat_circle.setChecked(false);
                    weibo.setChecked(false);
                }
                break;

            default:
                break;
        }
        // Confirm is enabled only while some box is checked; when disabled, its text is white at
        // about half opacity.
        if (wechat_circle.isChecked() || wechat.isChecked() || qq.isChecked() || weibo.isChecked() || qzone.isChecked()) {
            confirm.setEnabled(true);
            confirm.setTextColor(Color.WHITE);

        } else {
            confirm.setEnabled(false);
            confirm.setTextColor(Color.parseColor("#7FFFFFFF"));
        }

    }


    @Override
    public void onCancel(Platform platform, int arg1) {
        // Callbacks are handed to UIHandler with this dialog as the Handler.Callback, so results
        // are handled in handleMessage; arg2 carries the SDK action code and obj the platform.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }


    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        // Unlike the other two callbacks, obj carries the Throwable instead of the platform.
        arg2.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = arg1;
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed for every outcome, before the toast is chosen from arg1.
        progressDialog.dismiss();
        switch (msg.arg1) {
            case 1:
                // 成功
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.authorize_successed, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 2:
                // 失败
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.authorize_fail, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 3:
                // 取消
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.authorize_cancel, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
        // Returning false lets the handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Reports whether the package manager knows the package; getApplicationInfo throws
     * NameNotFoundException otherwise. GET_UNINSTALLED_PACKAGES also counts packages removed with
     * their data kept.
     */
    public static final boolean isApkInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
