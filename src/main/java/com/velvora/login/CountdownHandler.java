/*
 * Runs the one-second countdown on the registration screen's get-code button with message 111.
 * Each message shows the current count, decrements the shared countdownSeconds field, and posts
 * itself again until the count passes zero.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler{

	final RegisterActivity activity;

	CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 111:
			// The label shows the value before it is decremented. From 60, the first tick shows
			// "60s" and leaves 59.
			activity.getCodeButton.setText(activity.countdownSeconds + "s 获取语音验证码");
			activity.countdownSeconds--;
			// 此时倒计时已经结束
			if (activity.countdownSeconds == -1) {
				activity.countdownHandler.removeMessages(111);
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setText(R.string.register_request_real_voice_code);
			} else {
				activity.countdownHandler.sendEmptyMessageDelayed(111, 1000);
			}
			break;

		default:
			break;
		}
	}
}
