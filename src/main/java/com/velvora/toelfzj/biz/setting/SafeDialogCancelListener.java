/*
 * Cancels its dialog on click only if the dialog exists and is showing, so a null or already
 * closed dialog is ignored.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.view.View;

class SafeDialogCancelListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;

    SafeDialogCancelListener(SettingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
