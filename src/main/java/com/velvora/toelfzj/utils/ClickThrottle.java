package com.velvora.toelfzj.utils;

/**
 * 连续点击限频
 */
public class ClickThrottle {
    /**
     * Time of the last accepted click; rejected clicks leave it unchanged, so a burst of taps
     * cannot keep extending the window.
     */
    private static long lastClickTime;

    private static long lastDialogTime;

    public static void setLastDialogTime(long millisUntilFinished) {
        lastDialogTime = millisUntilFinished;
    }

    /**
     * True within 500 ms of the last accepted click. For example, a click is accepted at 0, a tap
     * at 300 returns true, and a tap at 600 returns false and becomes the new reference.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

    /**
     * The same check with a 2000 ms window, measured from the value last stored either here or by
     * setLastDialogTime.
     */
    public synchronized static boolean isFastDialogClick() {
        long time = System.currentTimeMillis();
        if (time - lastDialogTime < 2000) {
            return true;
        } else {
            lastDialogTime = time;
        }
        return false;
    }
}
