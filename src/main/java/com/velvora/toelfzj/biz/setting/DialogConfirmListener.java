package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of the clear-cache dialog: closes the dialog, then calls clearCacheAndStart.
 */
class DialogConfirmListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;

    DialogConfirmListener(SettingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {

        dialog.cancel();
        fragment.clearCacheAndStart();
    }
}
