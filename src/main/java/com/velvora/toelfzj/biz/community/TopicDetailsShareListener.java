/*
 * Handles the buttons of the community share popup on the topic details screen. Cancel and a tap
 * outside both close the popup and hide the fragment's emptyView. A share choice closes the popup,
 * logs an analytics event and sends the fragment's shareParams to the chosen platform through
 * ShareSDK. The fragment is registered as the action listener, so share results come back to it.
 * The QQ and QZone choices are handed to fragment methods instead.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

class TopicDetailsShareListener implements CommunitySharePopupWindow.onBtnClickListener {
	final TopicDetailsFragment fragment;

	TopicDetailsShareListener(TopicDetailsFragment fragment) {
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
	public void onShareClick(int postItem) {
		fragment.sharePopup.dismiss();
		// postItem picks the platform: 0 moments, 1 chat, 2 QQ, 3 Sina Weibo, 4 QZone; any other
		// value only closes the popup.
		switch (postItem) {
		case 0:
			EventTracker.onEvent(fragment.getActivity(),"social_topic_share_friendCircle");
			fragment.shareParams.setText("");
			// The channel tag records which platform the link went to, so a URL ending in ?id=7
			// becomes ?id=7&channel=2. The change is written back into the fragment's shareParams
			// itself.
			fragment.shareParams.setUrl( fragment.shareParams.getUrl()+"&channel=2");
			Platform wecahtMoments = ShareSDK.getPlatform(fragment.getActivity(),
					WechatMoments.NAME);
			fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
			wecahtMoments.setPlatformActionListener(fragment); // 设置分享事件回调
			wecahtMoments.share(fragment.shareParams);
			break;
		case 1:
			EventTracker.onEvent(fragment.getActivity(),
					"social_topic_share_weiChat");
			Platform wechat = ShareSDK.getPlatform(fragment.getActivity(), Wechat.NAME);
			fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
			fragment.shareParams.setUrl( fragment.shareParams.getUrl()+"&channel=1");
			wechat.setPlatformActionListener(fragment); // 设置分享事件回调
			wechat.share(fragment.shareParams);
			break;
		case 2:
			EventTracker.onEvent(fragment.getActivity(), "social_topic_share_QQ");
			fragment.shareToQQ();
			break;
		case 3:
			EventTracker.onEvent(fragment.getActivity(),
					"social_topic_share_sina");
			// The URL is extended before the text is built, so the posted text carries the
			// channel=4 link. The text is the title, then the text, then the link, each on its own
			// line.
			fragment.shareParams.setUrl(fragment.shareParams.getUrl()+"&channel=4");
			fragment.shareParams.setText(fragment.shareParams.getTitle()+"\n"+fragment.shareParams.getText() + "\n" +
					fragment.shareParams.getUrl());
			Platform sinaWeibo = ShareSDK.getPlatform(fragment.getActivity(),
					"SinaWeibo");
			sinaWeibo.SSOSetting(true); // 设置是否使用SSO
			sinaWeibo.setPlatformActionListener(fragment); // 设置分享事件回调
			sinaWeibo.share(fragment.shareParams);
			break;
		case 4:
			EventTracker.onEvent(fragment.getActivity(),
					"social_topic_share_QQZone");
			fragment.shareToQZone();
			break;

		default:
			break;
		}

	}

}
