package com.velvora.toelfzj.biz.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Editing the contact keeps the submit button as the feedback text sets it.
 */
class ContactTextWatcher implements TextWatcher {
    final FeedBackFragment fragment;
    final Button button;

    ContactTextWatcher(FeedBackFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        button.setEnabled(!TextUtils.isEmpty(fragment.feedbackEditText.getText().toString().trim()));
    }
}
