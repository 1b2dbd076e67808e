/*
 * Opens the community rules screen: it builds an intent for the fragment_community_norm layout and
 * sets "type" to 0, which CommunitynormFragment reads to choose the community agreement and its
 * title.
 */
package com.velvora.toelfzj.biz.setting;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class OpenCommunityNormListener implements View.OnClickListener {
	final SettingFragment fragment;

	OpenCommunityNormListener(SettingFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {
		Intent communityNormIntent = BaseActivity.createIntent(fragment.activity,
				R.layout.fragment_community_norm);
		communityNormIntent.putExtra("type", 0);
		fragment.startActivity(communityNormIntent);
	}
}
