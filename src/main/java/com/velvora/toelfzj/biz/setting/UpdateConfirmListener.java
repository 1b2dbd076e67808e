/*
 * Confirms an update: closes the dialog if it is showing, then passes the UpdateMsg given at
 * construction to downloadUpdate, which runs even when the dialog was already gone.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.Models.UpdateMsg;

class UpdateConfirmListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;
    final UpdateMsg msg;

    UpdateConfirmListener(SettingFragment fragment, Dialog dialog, UpdateMsg msg) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        fragment.downloadUpdate(msg);
    }
}
