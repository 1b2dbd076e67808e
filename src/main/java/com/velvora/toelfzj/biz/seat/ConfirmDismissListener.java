/*
 * Click handler for the seat confirm screen that cancels the dialog it was built with.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener{
    final SeatConfirmFragment fragment;
    final Dialog dialog;
    ConfirmDismissListener(SeatConfirmFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike dismiss(), cancel() also runs any cancel listener set on the dialog, such as
        // SeatConfirmCancelListener.
        dialog.cancel();
    }
}
