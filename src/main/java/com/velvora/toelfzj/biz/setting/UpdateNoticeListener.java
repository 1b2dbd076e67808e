/*
 * Same click flow as the confirm listener: a showing dialog is cancelled first, and downloadUpdate
 * is then called with the stored UpdateMsg whether or not a dialog was open.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.Models.UpdateMsg;

class UpdateNoticeListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;
    final UpdateMsg msg;

    UpdateNoticeListener(SettingFragment fragment, Dialog dialog, UpdateMsg message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.msg = message;
    }

    @Override
    public void onClick(View arg0) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        fragment.downloadUpdate(msg);
    }
}
