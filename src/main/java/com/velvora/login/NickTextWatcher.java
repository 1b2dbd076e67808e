/*
 * Text watcher for NickRegActivity that calls updateSubmitState after every edit, so the submit
 * state is recomputed each time; the before and during callbacks do nothing.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class NickTextWatcher implements TextWatcher {

    final NickRegActivity activity;

    NickTextWatcher(NickRegActivity activity) {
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
