/*
 * Drives a repeating status check: each message 111 runs the fragment's checkStatus() and queues
 * the next one three seconds later.
 */
package com.velvora.toelfzj.biz.seat;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final NeeaLoginFragment fragment;

    RefreshHandler(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

	@Override
    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            // isChecking is cleared before checkStatus() so that call is not skipped as already
            // running.
            fragment.isChecking = false;
            fragment.checkStatus();
            // 每隔3秒重复一次
            fragment.refreshHandler.sendEmptyMessageDelayed(111, 3000L);
        }
    }
}
