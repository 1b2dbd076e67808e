/*
 * Reads only the length of the field it watches, so the button follows every edit: five characters
 * disable submit, six enable it, and deleting back to five disables it again.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submit is enabled once the new password has at least 6 characters.
 */
class ResetPassTextWatcher implements TextWatcher {
    final ResetPassActivity activity;

    ResetPassTextWatcher(ResetPassActivity activity) {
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
        activity.submitButton.setEnabled(s.length() >= 6);
    }
}
