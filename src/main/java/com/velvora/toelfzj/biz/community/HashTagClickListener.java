/*
 * Opens a hot tag chosen on the discover screen. Each click first records a
 * "social_discover_hotTagChoose" event with the tag's id. A logged-in user is then sent to
 * TagDetailActivity with the tag's name and id. A logged-out user gets the login screen if the
 * network is up, or a no-network toast otherwise.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

//发现hash标签点击事件
class HashTagClickListener implements View.OnClickListener {
	final FindFragment fragment;
	final HashTagBean hashTag;
	
	HashTagClickListener(FindFragment findFragment, HashTagBean tagBean) {
		fragment = findFragment;
		hashTag = tagBean;
	}
	
	@Override
	public void onClick(View v) {
		// The event is recorded before the login check, so clicks by logged-out users are counted
		// too.
		Map<String, String> map = ChooseEventType.SOCIAL_DISCOVER_HOTTAGCLICK.buildParams(hashTag.getTag_id());
		EventTracker.onEvent(fragment.getActivity(), "social_discover_hotTagChoose", map);
		if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
			Intent intent = new Intent(fragment.getActivity(), TagDetailActivity.class);
			intent.putExtra("tag_title", hashTag.getTag_name());
			intent.putExtra("tag_id", hashTag.getTag_id());
			fragment.startActivity(intent);
		} else {
			// Offline, the login screen is not opened at all, and the login_nonetwork_tips toast
			// is shown in its place.
			if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
				Intent intent = BaseActivity.createLoginIntent(fragment.getActivity());
				fragment.startActivity(intent);
			} else {
				ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);
			}
		}
	}

}
