/*
 * Drives the payment poll by running once a second on OrderPayManager's handler. Each tick
 * increments elapsedSeconds, calls queryPayResult when the count is a multiple of the current
 * interval and schedules the next tick. The intervals are 3 seconds up to 30, 5 seconds up to 60
 * and 15 seconds up to 350, which gives 10, 6 and 19 queries.
 */
package com.velvora.framework.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PayPollHandler extends Handler {
    final OrderPayManager owner;

    PayPollHandler(OrderPayManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1234 equals OrderPayManager's POLL_KEY.
        if (msg.what == (1234)) {
            owner.elapsedSeconds ++;
            if (owner.elapsedSeconds >= 0 && owner.elapsedSeconds <= 30) {
                if ((owner.elapsedSeconds % 3) == 0) {
                    owner.queryPayResult();
                }
                // Each tick schedules the next one, so the chain runs until stopPolling removes
                // the pending message.
                owner.pollHandler.sendEmptyMessageDelayed((1234), 1000);
            }else if (owner.elapsedSeconds > 30 && owner.elapsedSeconds <= 60) {
                if ((owner.elapsedSeconds % 5) == 0) {
                    owner.queryPayResult();
                }
                owner.pollHandler.sendEmptyMessageDelayed((1234), 1000);
            }else if (owner.elapsedSeconds > 60 && owner.elapsedSeconds <= (60*5+50)) {
                if ((owner.elapsedSeconds % 15) == 0) {
                    owner.queryPayResult();
                }
                owner.pollHandler.sendEmptyMessageDelayed((1234), 1000);
            }else {
                // At tick 351 nothing is rescheduled, and stopPolling clears any message still
                // queued.
                owner.stopPolling();
            }
        }
    }
}
