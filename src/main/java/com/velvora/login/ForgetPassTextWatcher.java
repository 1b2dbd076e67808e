/*
 * Resets the forgotten-password code state after each change to the watched text. It re-arms
 * useSmsCode, clears the code field, stops any running countdown, restores the get-code button and
 * has the activity refresh its button state.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPassTextWatcher implements TextWatcher {

    final ForgetPassActivity activity;

    ForgetPassTextWatcher(ForgetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.useSmsCode = true;
        activity.codeEdit.setText("");
        activity.getCodeButton.setText(R.string.get_verify_code);
        // Without removing queued 111 messages, the handler would keep overwriting the restored
        // label.
        activity.countdownHandler.removeMessages(111);
        activity.getCodeButton.setEnabled(true);
        activity.updateButtonState();
    }
}
