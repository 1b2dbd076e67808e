/*
 * Attached to NickRegActivity's password field; after each finished edit it calls
 * updateSubmitState on the activity, while the before and during callbacks do nothing, so
 * intermediate states are never acted on.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the submit button whenever the password text changes.
 */
class NickPasswordWatcher implements TextWatcher {
    final NickRegActivity activity;

    NickPasswordWatcher(NickRegActivity activity) {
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
        activity.updateSubmitState();
    }
}
