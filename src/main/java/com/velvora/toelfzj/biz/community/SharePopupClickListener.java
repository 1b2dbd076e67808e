/*
 * Handles the share popup. Cancel or a blank tap closes it and hides emptyView. A share tap closes
 * it, logs a share event tagged with the post id and a channel code, then shares. Indexes 0, 1 and
 * 3 go through ShareSDK with the fragment as platform listener, after editing the fragment's
 * shareParams in place. Indexes 2 and 4 call the fragment's QQ and QZone methods, and any other
 * index only closes the popup.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

import java.util.Map;

class SharePopupClickListener implements CommunitySharePopupWindow.onBtnClickListener {

    final PostDetailFragment fragment;
    SharePopupClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelClick() {
        fragment.sharePopup.dismiss();
        fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onBlankClick() {
        fragment.sharePopup.dismiss();
        fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onShareClick(int index) {
        fragment.sharePopup.dismiss();
        Platform sharePlatform;
        Map<String,String> paramsSDK;
        // Index to channel code: 0 WeChat Moments is 2, 1 WeChat friends is 1, 2 QQ is 3, 3 Sina
        // Weibo is 4, 4 QZone is 5. For cases 0, 1 and 3 the same code is also appended to the url
        // as channel.
        switch (index) {
            case 0:

                //微信朋友圈
                paramsSDK = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(fragment.postId,"2");
                EventTracker.onEvent(fragment.getActivity(),"social_cardDetail_share_friendCircle",paramsSDK);
                // The title becomes title, a space, then the text, and the url gains &channel=2;
                // these edits change the fragment's shareParams object itself.
                fragment.shareParams.setTitle(fragment.shareParams.getTitle() + " "+ fragment.shareParams.getText());
                fragment.shareParams.setUrl(fragment.shareParams.getUrl()+"&channel=2");
                sharePlatform = ShareSDK.getPlatform(fragment.getActivity(), WechatMoments.NAME);
                fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                sharePlatform.setPlatformActionListener(fragment);
                sharePlatform.share(fragment.shareParams);
                break;
            case 1:
                //微信好友
                paramsSDK = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(fragment.postId,"1");
                EventTracker.onEvent(fragment.getActivity(),"social_cardDetail_share_weiChat",paramsSDK);
                sharePlatform = ShareSDK.getPlatform(fragment.getActivity(), Wechat.NAME);
                fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);

                fragment.shareParams.setTitle( fragment.shareParams.getTitle()+" "+fragment.shareParams.getText());
                fragment.shareParams.setUrl(fragment.shareParams.getUrl()+"&channel=1");
                sharePlatform.setPlatformActionListener(fragment);
                sharePlatform.share(fragment.shareParams);
                break;
            case 2:
                paramsSDK = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(fragment.postId,"3");
                EventTracker.onEvent(fragment.getActivity(),"social_cardDetail_share_QQ",paramsSDK);
                fragment.shareToQQ();
                break;
            case 3:
                paramsSDK = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(fragment.postId,"4");
                EventTracker.onEvent(fragment.getActivity(),"social_cardDetail_share_sina",paramsSDK);
                fragment.shareParams.setUrl(fragment.shareParams.getUrl() + "&channel=4");
                String content = fragment.shareParams.getTitle() + " "+ fragment.shareParams.getText();
                // Weibo gets a single text field: title and text joined, cut to the first 100
                // characters plus "..." when over 140, then a newline and the url. A 150-character
                // join becomes 103 characters before the url.
                if(content.length() > 140) {
                    content = content.substring(0,100) + "...";
                }
                fragment.shareParams.setText(content+" \n" + fragment.shareParams.getUrl());
                sharePlatform = ShareSDK.getPlatform(fragment.getActivity(), "SinaWeibo");
                sharePlatform.SSOSetting(true);
                sharePlatform.setPlatformActionListener(fragment);
                sharePlatform.share(fragment.shareParams);
                break;
            case 4:
                paramsSDK = ChooseEventType.SOCIAL_POSTDETAIL_SHARE.buildParams(fragment.postId,"5");
                EventTracker.onEvent(fragment.getActivity(),"social_cardDetail_share_QQZone",paramsSDK);
                fragment.shareToQZone();
                break;
            default:
                break;
        }
    }
}
