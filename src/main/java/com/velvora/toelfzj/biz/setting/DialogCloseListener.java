/*
 * Click listener that only cancels the dialog it was built with; the fragment reference is stored
 * but not read by this class.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;

    DialogCloseListener(SettingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.cancel();
    }
}
