/*
 * When the seat confirm dialog is cancelled, it removes pending message 111 from the fragment's
 * handler. This ends the loop in which SeatConfirmPollHandler re-posts that message.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.DialogInterface;

class SeatConfirmCancelListener implements DialogInterface.OnCancelListener {
    final SeatConfirmFragment fragment;
    SeatConfirmCancelListener(SeatConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (fragment.handler != null) {
            fragment.handler.removeMessages(111);
        }
    }
}
