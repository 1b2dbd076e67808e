/*
 * Runs a DeviceWatcher's device check on each message 1234 and posts it again in 10 seconds, until
 * stopPolling removes it.
 */
package com.velvora.framework.util;

import android.os.Handler;
import android.os.Message;

class WatchHandler extends Handler {

    final DeviceWatcher owner;

    WatchHandler(DeviceWatcher owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1234) {
            owner.checkMoreDevices();
            owner.handler.sendEmptyMessageDelayed(1234, 10000);
        }
    }
}
