/*
 * Handles the logout button: it records a "set_logout_dialog" event with the fragment's cached
 * activity, then opens the fragment's logout confirmation dialog.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class LogoutClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	LogoutClickListener(SettingFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {
		EventTracker.onEvent(fragment.activity, "set_logout_dialog");
		fragment.showLogoutDialog();
	}
}
