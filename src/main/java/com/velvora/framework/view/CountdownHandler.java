/*
 * Runs the phone-binding dialog's UI state machine on the main thread, driven by message codes
 * from the request callbacks and from its own delayed messages.
 */
package com.velvora.framework.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.framework.R;
import com.velvora.framework.event.StatusEvent;

import de.greenrobot.event.EventBus;

class CountdownHandler extends Handler {
	final PhoneBindDialog host;

	CountdownHandler(PhoneBindDialog dialog) {
		super();
		host = dialog;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// Runs one tick per second: with countdownSeconds set to 60, the label shows 60 down to 0
		// over 61 ticks, then the value reaches -1 and the button is re-enabled for a resend.
		case 111:
			host.sendCodeButton.setText("\u5DF2\u53D1\u9001 "
					+ host.countdownSeconds + "”");
			host.updateSendColor(false);
			host.countdownSeconds--;
			if (host.countdownSeconds == -1) {
				host.countdownHandler.removeMessages(111);
				host.sendCodeButton.setEnabled(true);
				host.sendCodeButton.setText(R.string.resend_code);
				host.updateSendColor(true);
			} else {
				host.countdownHandler.sendEmptyMessageDelayed(111, 1000L);
			}
			break;
		case 222:
			host.dismiss();
			EventBus.getDefault().post(new StatusEvent(3));
			break;
		case 333:
			host.codeLayout.setVisibility(View.VISIBLE);
			host.bindLayout.setVisibility(View.GONE);
			((AnimationDrawable) host.tipIcon.getDrawable()).start();
			// After 1100 ms, message 222 closes the dialog and posts StatusEvent(3).
			host.countdownHandler.sendEmptyMessageDelayed(222, 1100L);
			break;
		case 444:
			host.bottomLayout
					.setBackgroundResource(R.drawable.confirm_button_bg);
			host.confirmButton.setEnabled(true);
			break;
		case 555:
			host.confirmButton.setEnabled(true);
			break;
		}
	}

}
