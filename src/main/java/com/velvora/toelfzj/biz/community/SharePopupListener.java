/*
 * Routes a choice from CommunitySharePopupWindow to a share target. It dismisses the popup, logs
 * an EventTracker event, and then either shares fragment.shareParams as a web page through
 * ShareSDK or hands off to the fragment's QQ and QZone methods. The fragment itself receives share
 * results as the platform action listener. Cancelling, by button or by tapping the blank area,
 * logs the same cancel event and also hides emptyView2.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

class SharePopupListener implements CommunitySharePopupWindow.onBtnClickListener {
    final CommunityChatFragment fragment;
    
    SharePopupListener(CommunityChatFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancelClick() {
        EventTracker.onEvent(fragment.getActivity(), "theme_share_cancel");
        fragment.sharePopupWindow.dismiss();
        fragment.emptyView2.setVisibility(View.GONE);
    }
    
    @Override
    public void onBlankClick() {
        EventTracker.onEvent(fragment.getActivity(), "theme_share_cancel");
        fragment.sharePopupWindow.dismiss();
        fragment.emptyView2.setVisibility(View.GONE);
    }
    
    @Override
    public void onShareClick(int position) {
        // The popup is dismissed before the switch, so positions with no case still close it,
        // without logging an event.
        fragment.sharePopupWindow.dismiss();
        switch (position) {
            case 0://朋友圈
                EventTracker.onEvent(fragment.getActivity(), "theme_share_moment");
                // The text is cleared on shareParams, which all targets share, so a later WeChat
                // share from this fragment also goes out without text.
                fragment.shareParams.setText("");
                fragment.shareParams.setUrl(fragment.shareParams.getUrl());
                Platform wechatMoments = ShareSDK.getPlatform(fragment.getActivity(), WechatMoments.NAME);
                fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                wechatMoments.setPlatformActionListener(fragment); // 设置分享事件回调
                // 执行图文分享
                wechatMoments.share(fragment.shareParams);
                break;
            case 1://微信
                EventTracker.onEvent(fragment.getActivity(), "theme_share_wechat");
                Platform wechat = ShareSDK.getPlatform(fragment.getActivity(), Wechat.NAME);
                fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                fragment.shareParams.setUrl(fragment.shareParams.getUrl());
                wechat.setPlatformActionListener(fragment); // 设置分享事件回调
                // 执行图文分享
                wechat.share(fragment.shareParams);
                break;
            case 4://QQ空间
                EventTracker.onEvent(fragment.getActivity(), "theme_share_qzone");
                fragment.shareToQZone();
                break;
            case 2://QQ
                EventTracker.onEvent(fragment.getActivity(), "theme_share_qq");
                fragment.shareToQQ();
                break;
            case 3://微博
                EventTracker.onEvent(fragment.getActivity(), "theme_share_weibo");
                fragment.shareParams.setUrl(fragment.shareParams.getUrl());
                // Weibo gets its own text: the account mention, the title, a full stop and
                // newline, and then the url.
                fragment.shareParams.setText("@示例账号" + fragment.shareParams.getTitle() + "。\n" + fragment.shareParams.getUrl());
                Platform platform = ShareSDK.getPlatform(fragment.getActivity(), "SinaWeibo");
                platform.SSOSetting(true);
                platform.setPlatformActionListener(fragment);
                platform.share(fragment.shareParams);
                break;
            default:
                break;
        }
    }
    
}
