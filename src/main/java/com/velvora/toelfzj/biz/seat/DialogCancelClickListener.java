/*
 * Click handler that cancels the dialog it was built with, so any cancel listener registered on
 * that dialog runs as well.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    DialogCancelClickListener(NeeaLoginFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
