/*
 * Attached to the code field; after each edit, updateButtonState re-reads both the account and the
 * code, so Next reacts even when only the code changed. The before and during callbacks are empty.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the Next button whenever the code text changes.
 */
class ForgetPassCodeWatcher implements TextWatcher {
    final ForgetPassActivity activity;

    ForgetPassCodeWatcher(ForgetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateButtonState();
    }
}
