/*
 * Keeps LoginActivity's login button in step with the account field: after each edit,
 * updateLoginButtonState is called, while the before and during callbacks do nothing, so only the
 * finished text counts.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the login button whenever the account text changes.
 */
class AccountTextWatcher implements TextWatcher {
    final LoginActivity activity;

    AccountTextWatcher(LoginActivity activity) {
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
