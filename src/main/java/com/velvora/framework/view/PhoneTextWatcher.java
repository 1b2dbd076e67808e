package com.velvora.framework.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the send and confirm buttons after each edit.
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneBindDialog dialog;

    PhoneTextWatcher(PhoneBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.updateButtons();
    }
}
