/*
 * Completes the nickname screen once registration login is handled: it dismisses the progress
 * dialog, returns RESULT_OK to the caller and closes the screen. For code 1 it also opens
 * ForceBundlePhoneActivity without a transition animation.
 */
package com.velvora.login;

import android.app.Activity;
import android.content.Intent;

import com.velvora.baselib.util.DialogUtil;
import com.velvora.login.core.listener.LoginResultListener;

class NickRegResultListener implements LoginResultListener{

	final NickRegActivity activity;

	NickRegResultListener(NickRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code) {
		DialogUtil.dismissProgressDialog();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		// finish() only schedules the close, so the screen started below can still be launched
		// from this activity.
		switch (code) {

		case 1:{
			// 跳转到强制绑定手机号页面
			Intent intent = new Intent(activity, ForceBundlePhoneActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}
		break;

		default:
			break;
		}
	}
}
