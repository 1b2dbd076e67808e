/*
 * Attached to the password field; after each finished edit it calls the same
 * updateLoginButtonState that the account watcher uses, so the login button's state reflects both
 * fields.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the login button whenever the password text changes.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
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
        activity.updateLoginButtonState();
    }
}
