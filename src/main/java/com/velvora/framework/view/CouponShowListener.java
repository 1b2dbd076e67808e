package com.velvora.framework.view;

import android.content.DialogInterface;

/**
 * Puts the cursor in the code field and brings up the keyboard once the dialog shows.
 */
class CouponShowListener implements DialogInterface.OnShowListener {
    final CouponRedeemDialog dialog;

    CouponShowListener(CouponRedeemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface di) {
        dialog.codeInput.requestFocus();
        if (dialog.inputMethodManager != null) {
            dialog.inputMethodManager.showSoftInput(dialog.codeInput, 0);
        }
    }
}
