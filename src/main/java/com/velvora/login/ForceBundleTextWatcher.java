/*
 * One instance is attached to the phone field and another to the code field; after either changes,
 * updateConfirmState re-reads both, so confirm needs a non-empty phone and a code of at least six
 * characters.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the confirm button whenever the phone or code text changes.
 */
class ForceBundleTextWatcher implements TextWatcher {
    final ForceBundlePhoneActivity activity;

    ForceBundleTextWatcher(ForceBundlePhoneActivity activity) {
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
        activity.updateConfirmState();
    }
}
