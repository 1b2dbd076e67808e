/*
 * Click handler for the seat detail list screen that cancels the dialog it was built with.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class DetailDismissListener implements View.OnClickListener{
    final SeatDetailListFragment fragment;
    final Dialog dialog;
    DetailDismissListener(SeatDetailListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike dismiss(), cancel() also runs any cancel listener set on the dialog, such as
        // SeatDetailCancelListener.
        dialog.cancel();
    }
}
