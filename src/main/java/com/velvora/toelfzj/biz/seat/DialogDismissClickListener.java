/*
 * Calls cancel on its dialog, not dismiss, so a cancel listener set on that dialog also fires on
 * this click.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    DialogDismissClickListener(
            NeeaLoginFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
