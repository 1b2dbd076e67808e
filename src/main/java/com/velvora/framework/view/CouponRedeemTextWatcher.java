/*
 * A TextWatcher for CouponRedeemDialog that calls its updateSubmitState after each edit and
 * ignores the other two callbacks.
 */
package com.velvora.framework.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the code length after each edit.
 */
class CouponRedeemTextWatcher implements TextWatcher {
    final CouponRedeemDialog dialog;

    CouponRedeemTextWatcher(CouponRedeemDialog dialog) {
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
        // Called for every change, whether typed, pasted, cleared or set in code, so the submit
        // state always follows the current text.
        dialog.updateSubmitState();
    }
}
