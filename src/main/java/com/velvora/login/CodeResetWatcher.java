/*
 * Undoes any pending verification-code state on the registration screen each time its phone number
 * text changes, so a new number starts again from an SMS code.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.text.Editable;
import android.text.TextWatcher;

class CodeResetWatcher implements TextWatcher{

	final RegisterActivity activity;

	CodeResetWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.useSmsCode = true;
		activity.codeInput.setText("");
		activity.getCodeButton.setText(R.string.register_request_code);
		// Removing queued message 111 halts the countdown, because CountdownHandler only continues
		// by re-posting that message.
		activity.countdownHandler.removeMessages(111);
		activity.updateNextButton();
	}
}
