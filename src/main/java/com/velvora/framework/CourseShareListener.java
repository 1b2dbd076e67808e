/*
 * Handles the course page's share menu by closing the popup, logging analytics events and sending
 * FrameworkHelper's shared share parameters to the chosen platform. Cancel and blank taps only
 * dismiss the popup and post a ChangePopupBgEvent of 1.0F. A share tap turns the menu position
 * into a channel code and records a per-platform event. It then shares through ShareSDK or
 * FrameworkHelper's QQ helpers and records a single course_detail_shareCourse event. All state
 * lives in static FrameworkHelper fields (hostActivity, sharePopup, shareParams, courseId), which
 * must be set before the popup calls back.
 */
package com.velvora.framework;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.view.ShareMenuPopup;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

final class CourseShareListener implements ShareMenuPopup.ShareMenuListener {
    @Override
    public void onCancelClick() {
        FrameworkHelper.sharePopup.dismiss();
        // Only an explicit cancel is tracked; a tap outside the menu closes it without an
        // analytics event.
        EventTracker.onEvent(FrameworkHelper.hostActivity, "course_detail_cancelShare");
        EventBus.getDefault().post(new ChangePopupBgEvent(1.0F));
    }

    @Override
    public void onBlankClick() {
        FrameworkHelper.sharePopup.dismiss();
        EventBus.getDefault().post(new ChangePopupBgEvent(1.0F));
    }

    @Override
    public void onShareClick(int position) {
        FrameworkHelper.sharePopup.dismiss();
        // Stays empty when the position matches no case, so the closing summary event then reports
        // an empty channel.
        String channel = "";
        Map hmap;
        EventTracker.onEvent(FrameworkHelper.hostActivity, "course_detail_sharetoThird");
        // Positions map to channel codes: 0 Moments "2", 1 WeChat "1", 2 QQ "3", 3 Weibo "4", 4
        // QZone "5".
        switch (position) {
            case 0:
                channel = "2";
                hmap = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(FrameworkHelper.courseId, channel);

                EventTracker.onEvent(FrameworkHelper.hostActivity, "course_share_friendCircle", hmap);
                // Appends the channel to the shared URL in place; for example, a URL ending in
                // ?x=1 becomes ?x=1&channel=2, and shareParams keeps that change after the share.
                FrameworkHelper.shareParams.setUrl(FrameworkHelper.shareParams.getUrl()+"&channel="+channel);
                Platform wm = ShareSDK.getPlatform(FrameworkHelper.hostActivity, WechatMoments.NAME);
                FrameworkHelper.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                wm.setPlatformActionListener(FrameworkHelper.getPlatformActionListener());
                wm.share(FrameworkHelper.shareParams);
                break;
            case 1:
                channel = "1";
                hmap = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(FrameworkHelper.courseId,channel);
                EventTracker.onEvent(FrameworkHelper.hostActivity, "course_share_weiChat", hmap);
                Platform wc = ShareSDK.getPlatform(FrameworkHelper.hostActivity, Wechat.NAME);
                FrameworkHelper.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                FrameworkHelper.shareParams.setUrl(FrameworkHelper.shareParams.getUrl()+"&channel="+channel);
                wc.setPlatformActionListener(FrameworkHelper.getPlatformActionListener());
                wc.share(FrameworkHelper.shareParams);
                break;
            case 2:
                channel = "3";
                hmap = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(FrameworkHelper.courseId,channel);
                EventTracker.onEvent(FrameworkHelper.hostActivity, "course_share_QQ", hmap);

                // QQ and QZone sharing is left to FrameworkHelper; no channel parameter is added
                // to the URL here.
                FrameworkHelper.shareToQQ();
                break;
            case 3:
                channel = "4";
                hmap = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(FrameworkHelper.courseId,channel);
                EventTracker.onEvent(FrameworkHelper.hostActivity, "course_share_sina", hmap);
                FrameworkHelper.shareParams.setUrl(FrameworkHelper.shareParams.getUrl()+"&channel="+channel);
                // The URL is tagged before the text is built, so the Weibo text ends with the
                // channel-tagged link after the prefix and the original text.
                FrameworkHelper.shareParams.setText("@示例小助手 分享一节好课给你：" + FrameworkHelper.shareParams.getText() + "\n" + FrameworkHelper.shareParams.getUrl());
                Platform sinaWeibo = ShareSDK.getPlatform(FrameworkHelper.hostActivity, "SinaWeibo");
                sinaWeibo.SSOSetting(true);
                sinaWeibo.setPlatformActionListener(FrameworkHelper.getPlatformActionListener());
                sinaWeibo.share(FrameworkHelper.shareParams);
                break;
            case 4:
                channel = "5";
                hmap = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(FrameworkHelper.courseId,channel);
                EventTracker.onEvent(FrameworkHelper.hostActivity, "course_share_QQZone", hmap);
                FrameworkHelper.shareToQZone();
                break;
            default:
                break;
        }
        // Reuses hmap for a fresh map, so every tap, including unmatched positions, ends with the
        // same summary event through FrameworkHelper.trackEvent.
        hmap = new HashMap<String, String>();
        hmap.put("channel", channel);
        hmap.put("course_id", FrameworkHelper.courseId);
        hmap.put("page_code", "course_detail");
        FrameworkHelper.trackEvent(FrameworkHelper.hostActivity, "course_detail_shareCourse", hmap);
    }
}
