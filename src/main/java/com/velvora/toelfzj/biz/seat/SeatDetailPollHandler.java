/*
 * Drives seat detail polling. Each message 111 calls loadProcesses() and re-posts itself 3000 ms
 * later, so the loop runs until a pending 111 is removed.
 */
package com.velvora.toelfzj.biz.seat;

import android.os.Handler;
import android.os.Message;

class SeatDetailPollHandler extends Handler {
    final SeatDetailListFragment fragment;
    SeatDetailPollHandler(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111: {
                fragment.loadProcesses();
                fragment.handler.sendEmptyMessageDelayed(111, 3000);
                break;
            }
        }
    }
}
