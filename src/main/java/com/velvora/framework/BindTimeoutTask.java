/*
 * Counts seconds on the shared handler while a mobile-binding lookup runs, rescheduling itself
 * each second; at 30 it flags the timeout and reports failure.
 */
package com.velvora.framework;

final class BindTimeoutTask implements Runnable {
    @Override
    public void run() {
        FrameworkHelper.waitSeconds++;
        if (FrameworkHelper.waitSeconds >= 30) {
            FrameworkHelper.bindTimedOut = true;
            FrameworkHelper.handler.removeCallbacks(FrameworkHelper.timeoutTask);
            FrameworkHelper.notifyBindResult(false);
        } else {
            FrameworkHelper.handler.postDelayed(this, 1000);
        }
    }
}
