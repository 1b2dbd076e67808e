/*
 * Global one-second click throttle, shared by every caller through one static timestamp.
 */
package com.velvora.toelfzj.biz.adapter;

import com.velvora.toelfzj.utils.LogUtil;

class ClickThrottle {
    private static long lastClickTime;

    public static boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        boolean allow;
        if (currentTime - lastClickTime > 1000) {
            LogUtil.logDebug(currentTime - lastClickTime + "");
            LogUtil.logDebug("双击：true" + "current:" + currentTime + ",last:" + lastClickTime);
            lastClickTime = currentTime;
            allow = true;
        } else {
            // A rejected click still moves the window. Taps at 5000, 5600 and 6400 ms give true,
            // false and false, because each one comes less than 1000 ms after the tap before it.
            lastClickTime = currentTime;
            allow = false;
        }
        return allow;
    }
}
