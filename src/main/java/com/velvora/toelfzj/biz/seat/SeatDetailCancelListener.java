/*
 * When the seat detail dialog is cancelled, it removes pending message 111 from the fragment's
 * handler. This ends the loop in which SeatDetailPollHandler re-posts that message.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.DialogInterface;

class SeatDetailCancelListener implements DialogInterface.OnCancelListener {
    final SeatDetailListFragment fragment;
    SeatDetailCancelListener(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (fragment.handler != null) {
            fragment.handler.removeMessages(111);

        }
    }
}
