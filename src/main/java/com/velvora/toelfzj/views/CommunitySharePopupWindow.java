/*
 * Shows a full-screen share sheet with five targets and sends the share through ShareSDK. Call
 * initPopupWindow to build the views. Then call initShareParam or initShareParams so that
 * shareParams is set before any share button is pressed. Each button goes to an installed
 * onBtnClickListener if there is one, and otherwise to onClickEvent, which either dismisses or
 * calls onShareClick with an index from 0 to 4. onShareClick tailors the shared params to the
 * platform, shares, and logs a tracking event chosen by from. ShareSDK result callbacks are posted
 * through UIHandler to handleMessage, which dismisses the popup and shows a toast for the outcome.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.write.WriteApi;
import com.velvora.toelfzj.utils.HtmlUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.mob.tools.utils.UIHandler;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The popup is its own PlatformActionListener and Handler.Callback, so share results come back to
 * this instance and are then handled in handleMessage.
 */
public class CommunitySharePopupWindow extends PopupWindow implements Handler.Callback,PlatformActionListener {
    private Context context;
    //0 学习 1我的
    private int from ;
    /**
     * Tags the relayed callback messages; handleMessage tells the outcomes apart by arg1, not by
     * this value.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    /**
     * Built by initShareParams and then edited in place by onShareClick for each platform.
     */
    private Platform.ShareParams shareParams;
    /**
     * When this is non-null, every button click goes to it and the popup's own onClickEvent
     * handling is skipped.
     */
    onBtnClickListener onclickListener;

    /**
     * Only stores the context; no views exist until initPopupWindow runs.
     */
    public CommunitySharePopupWindow(Context context) {
        this.context=context;
    }

    public void initPopupWindow(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.community_choose_share, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // This replaces the BitmapDrawable set just above: 0xb0000000 is black at alpha 0xb0 (176
        // of 255, about 69%), which dims the screen behind the full-size sheet.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        Animation animation = AnimationUtils.loadAnimation(context , R.anim.push_bottom_in);
        contentView.setAnimation(animation);

        // The blank area fills the space around the panel; without a listener, tapping it
        // dismisses through onClickEvent.
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onBlankClick();
                } else {
                    onClickEvent(v);
                }
            }
        });
        final TextView caceltxt = (TextView) contentView.findViewById(R.id.tv_cancel);
        caceltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onCancelClick();
                } else {
                    onClickEvent(v);
                }
            }
        });

        // The share indices 0 to 4 used from here on (moments, friend, QQ, Weibo, QZone) must
        // match both onClickEvent and the switch in onShareClick.
        LinearLayout wechatCircleFriend = (LinearLayout) contentView.findViewById(R.id.ll_wechatCircle);
        wechatCircleFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onShareClick(0);
                } else {
                    onClickEvent(v);
                }
            }
        });

        LinearLayout wechatFriend = (LinearLayout) contentView.findViewById(R.id.ll_wechat);
        wechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onShareClick(1);
                } else {
                    onClickEvent(v);
                }
            }
        });

        LinearLayout qqFriend = (LinearLayout) contentView.findViewById(R.id.ll_qq);
        qqFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onShareClick(2);
                } else {
                    onClickEvent(v);
                }
            }
        });

        LinearLayout weiboFriend = (LinearLayout) contentView.findViewById(R.id.ll_weibo);
        weiboFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onShareClick(3);
                } else {
                    onClickEvent(v);
                }
            }
        });

        LinearLayout qzoneFriend = (LinearLayout) contentView.findViewById(R.id.ll_qzone);
        qzoneFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onShareClick(4);
                } else {
                    onClickEvent(v);
                }
            }
        });
        this.setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Only 0 or 1 logs a tracking event in onShareClick; any other value logs nothing.
     */
    public void setFrom(int from){
        this.from=from;
    }
    /**
     * Does nothing when UserInfo.getInstance returns null. The user id is appended with '&', so
     * topicUrl is expected to already carry a query string. A description longer than 140
     * characters is cut to its first 100 plus "...": a 150-character text becomes 103 characters,
     * while a 140-character text is kept whole. WriteApi is then called with the same URL plus
     * "&switch=1".
     */
    public void initShareParam(String topicUrl,String imgUrl, String title, String description) {
        UserInfo userinfo= UserInfo.getInstance(context);
        if (userinfo != null) {
            String url = topicUrl+"&app_name=toefl&share_id="+userinfo.userId;
            ShareModel shareModel = new ShareModel();
            if (TextUtils.isEmpty(imgUrl)) {
                // Fallback picture used when the caller gives no image.
                imgUrl = "http://images.example/web/2017_03_02/108.png";
            }
            shareModel.setImageUrl(imgUrl);
            String shareDes = StringUtils.formatContent(context, HtmlUtils.stripHtml(description));
            shareModel.setText(shareDes.length() > 140 ? shareDes.substring(0, 100) + "..." : shareDes);
            shareModel.setTitle(HtmlUtils.stripHtml(title));
            shareModel.setUrl(url);
            initShareParams(shareModel);
            WriteApi.fetchFromUrl(context, url+"&switch=1",null);
        }
    }



    /**
     * Copies title, text, URL and image URL into a fresh ShareParams; a null model leaves any
     * earlier shareParams in place.
     */
    public void initShareParams(ShareModel shareModel) {
        if (shareModel != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareModel.getTitle());
            sp.setText(shareModel.getText());
            sp.setUrl(shareModel.getUrl());
            sp.setImageUrl(shareModel.getImageUrl());
            this.shareParams = sp;
        }
    }
    /**
     * Fallback handling when no onBtnClickListener is set: blank and cancel only dismiss, and the
     * five targets map to the same indices the buttons pass to a listener.
     */
    final void onClickEvent(View v) {
        if (v.getId() == R.id.blank) {
            this.dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            this.dismiss();
        } else if (v.getId() == R.id.ll_wechatCircle) {
            onShareClick(0);
        } else if (v.getId() == R.id.ll_wechat) {
            onShareClick(1);
        } else if (v.getId() == R.id.ll_qq) {
            onShareClick(2);
        } else if (v.getId() == R.id.ll_weibo) {
            onShareClick(3);
        } else if (v.getId() == R.id.ll_qzone) {
            onShareClick(4);
        }
    }
    /**
     * Dismisses before sharing and needs shareParams to be set already. channel is the number sent
     * in the URL and the tracking event: moments 2, friend 1, QQ 3, Weibo 4, QZone 5. An
     * out-of-range type shares nothing but still logs channel 1.
     */
    private void onShareClick(int type) {
        dismiss();
        int channel = 1;
        switch (type) {
            case 0:// 微信朋友圈
                // 微信朋友圈
                channel = 2;
                // Adds "&channel=2" to the URL stored in shareParams itself, so the share shows
                // it.
                shareParams.setUrl(shareParams.getUrl()+"&channel="+2);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);
                wechatMoments.share(shareParams);
                break;
            case 1:// 微信朋友
                // 微信朋友
                channel = 1;
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setUrl(shareParams.getUrl()+"&channel="+1);
                Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(shareParams);
                break;
            case 2:// qq朋友
                // qq朋友
                channel = 3;
                // QQ gets the channel-tagged link as its title URL; the plain URL field is left
                // unchanged.
                shareParams.setTitleUrl(shareParams.getUrl()+"&channel="+3);
                Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.share(shareParams);
                break;
            case 3:// weibo朋友
                // weibo朋友
                channel = 4;
                shareParams.setUrl(shareParams.getUrl()+"&channel="+4);
                // Weibo sends one text: title, a space, then the text. If that is over 140
                // characters it is cut to 100 plus "...", and then a newline and the URL are
                // added. That URL already ends in "&channel=4" from the line above.
                String text = shareParams.getTitle() + " " + shareParams.getText();
                text = text.length() > 140 ? text.substring(0, 100)+ "..." : text;
                text += " \n" + shareParams.getUrl();
                shareParams.setText(text);
                Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                weibo.SSOSetting(true);
                weibo.setPlatformActionListener(this);
                weibo.share(shareParams);
                break;
            case 4:// qzone朋友
                // qzone
                channel = 5;
                // Only the title URL gets "&channel=5"; the site URL set below is the untagged
                // one.
                shareParams.setTitleUrl(shareParams.getUrl()+"&channel="+5);
                shareParams.setComment("我对此分享内容的评论");
                shareParams.setSiteUrl(shareParams.getUrl());
                Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.share(shareParams);
                break;
            default:
                break;
        }
        // from picks the event name: 0 for the study screen and 1 for the user's own speaking
        // screen; the channel is sent as text.
        if (from == 0) {
            EventTracker.onEvent(context, "study_speaking_commitShare", Arrays.asList("channel"), Arrays.asList(channel+""));
        }else if (from ==1){
            EventTracker.onEvent(context, "study_mySpeaking_commitShare",Arrays.asList("channel"), Arrays.asList(channel+""));
        }
    }

    public void setOnBtnclickListener(onBtnClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    /**
     * Lets a host take over the buttons; onShareClick receives the same 0 to 4 index that
     * onClickEvent uses.
     */
    public interface onBtnClickListener {
        public void onShareClick(int type);

        public void onBlankClick();

        public void onCancelClick();
    }


    /**
     * Success is arg1 = 1, and arg2 keeps the platform's action code. The message is handed to
     * UIHandler, so the toast is shown in handleMessage and not here.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The throwable travels as msg.obj so that handleMessage can inspect its class.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The popup may still be showing, for example if a listener handled the click without
        // dismissing.
        if (this.isShowing())
            this.dismiss();
        switch (msg.arg1) {
            case 1: {
                Toast.makeText(context, R.string.gre_exp_share_success, Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                // Errors are matched by simple class name, so the two WeChat client exceptions
                // need no import; both show the client-unavailable message.
                String className = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(className)
                        || "WechatTimelineNotSupportedException".equals(className)) {
                    Toast.makeText(context, R.string.ssdk_wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.gre_exp_share_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3: {
                Toast.makeText(context, R.string.gre_exp_share_cancel,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returns false, so the message counts as not consumed by this callback.
        return false;
    }
}
