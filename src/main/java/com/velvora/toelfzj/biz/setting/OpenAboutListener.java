/*
 * Opens the about screen from settings. It logs the "set_contactUs" event, then starts an activity
 * through the fragment, using an intent that BaseActivity builds from the fragment_about layout
 * id.
 */
package com.velvora.toelfzj.biz.setting;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class OpenAboutListener implements View.OnClickListener {
	final SettingFragment fragment;

	OpenAboutListener(SettingFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {
		/**
		 * 设置页，联系我们页面
		 */
		EventTracker.onEvent(fragment.activity, "set_contactUs");
		Intent aboutUsIntent = BaseActivity.createIntent(fragment.activity,
				R.layout.fragment_about);
		fragment.startActivity(aboutUsIntent);
	}
}
