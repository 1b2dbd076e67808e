/*
 * Handles taps in the community share popup. It dismisses the popup, logs an analytics event for
 * the chosen target, then shares the fragment's shareParams to WeChat Moments, WeChat, QQ, Sina
 * Weibo or QZone for index 0 to 4. The WeChat and Weibo shares go through ShareSDK, with the
 * fragment receiving the result callbacks. QQ and QZone are handed to the fragment's own methods.
 * Cancel and blank-area taps dismiss the popup and hide the fragment's emptyView.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

class ThematicShareListener implements CommunitySharePopupWindow.onBtnClickListener {
	final ThematicSiftFragment fragment;

	ThematicShareListener(ThematicSiftFragment thematicSiftFragment) {
		this.fragment = thematicSiftFragment;
	}

	@Override
	public void onShareClick(int index) {
		// Dismissed first for every index, including unknown ones.
		fragment.sharePopupWindow.dismiss();
		switch (index) {
		case 0:
			//朋友圈
			EventTracker.onEvent(fragment.getActivity(), "theme_share_moment");
			// The Moments share clears the text and keeps the title and URL; the setUrl call
			// writes back the value already stored.
			fragment.shareParams.setText("");
			fragment.shareParams.setUrl(fragment.shareParams.getUrl());
			
			Platform wm = ShareSDK.getPlatform(fragment.getActivity(),
					WechatMoments.NAME);
			// Shared as a web page, with the fragment set as the callback for the share result.
			fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
			wm.setPlatformActionListener(fragment);
			wm.share(fragment.shareParams);
			break;
		case 1: 
			//微信
			EventTracker.onEvent(fragment.getActivity(), "theme_share_wechat");
			Platform wc = ShareSDK.getPlatform(fragment.getActivity(),
					Wechat.NAME);
			fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
			fragment.shareParams.setUrl(fragment.shareParams.getUrl());
			wc.setPlatformActionListener(fragment);
			wc.share(fragment.shareParams);
			break;
		case 2:
			//qq
			EventTracker.onEvent(fragment.getActivity(), "theme_share_qq");
			fragment.shareToQQ();
			break;
		case 3:
			//微博
			EventTracker.onEvent(fragment.getActivity(), "theme_share_weibo");
			fragment.shareParams.setUrl(fragment.shareParams.getUrl());
			// The Weibo text joins a fixed mention prefix, the title, a full stop, a newline and
			// the URL.
			fragment.shareParams.setText("@示例账号"
					+ fragment.shareParams.getTitle() + "。\n"
					+ fragment.shareParams.getUrl());
			Platform sina = ShareSDK.getPlatform(fragment.getActivity(),
					"SinaWeibo");
			sina.SSOSetting(true);
			sina.setPlatformActionListener(fragment);
			sina.share(fragment.shareParams);
			break;
		case 4:
			//qq空间
			EventTracker.onEvent(fragment.getActivity(), "theme_share_qzone");
			fragment.shareToQZone();
			break;
		// Any other index only dismisses the popup.
		default:
			break;
		}
	}

	@Override
	public void onCancelClick() {
		EventTracker.onEvent(fragment.getActivity(), "theme_share_cancel");
		fragment.sharePopupWindow.dismiss();
		// Cancel and blank taps behave the same way and log the same event.
		fragment.emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onBlankClick() {
		EventTracker.onEvent(fragment.getActivity(), "theme_share_cancel");
		fragment.sharePopupWindow.dismiss();
		fragment.emptyView.setVisibility(View.GONE);
	}

}
