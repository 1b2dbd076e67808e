package com.velvora.toelfzj.biz.community;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the send button and the input mode in step with the comment box text.
 */
class CommentTextWatcher implements TextWatcher {

    final PostDetailFragment fragment;
    CommentTextWatcher(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(s.toString())) {
            fragment.sendButton.setEnabled(false);
            // With an empty box, input mode stays on only while keyboardShown is set. The reply
            // handlers set that flag before showing the keyboard.
            if (!fragment.keyboardShown) {
                fragment.setInputMode(false);
            } else {
                fragment.setInputMode(true);
            }

        } else {
            fragment.sendButton.setEnabled(true);
            fragment.setInputMode(true);
        }
    }
}
