/*
 * Enables the button while the edited text has anything besides whitespace, checked after every
 * change. The fragment is kept so subclasses can read its fields.
 */
package com.velvora.toelfzj.biz.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * The submit button is enabled while the feedback text is not empty.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedBackFragment fragment;
    final Button button;

    FeedbackTextWatcher(FeedBackFragment fragment, Button button) {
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
        // The trim makes whitespace-only text, such as "   ", count as empty.
        button.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
