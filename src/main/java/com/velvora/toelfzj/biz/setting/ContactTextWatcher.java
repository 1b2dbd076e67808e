package com.velvora.toelfzj.biz.setting;

import android.text.Editable;
import android.widget.Button;

/**
 * Editing the contact keeps the submit button as the feedback text sets it.
 */
class ContactTextWatcher extends FeedbackTextWatcher {

    ContactTextWatcher(FeedBackFragment fragment, Button button) {
        super(fragment, button);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(fragment.feedbackEditText.getText());
    }
}
