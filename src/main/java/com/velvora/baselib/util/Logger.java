/*
 * Writes log lines to logcat. The info and debug lines are gated by a static flag that init sets
 * from the app's debuggable bit. The error methods skip the flag. A Throwable is logged with its
 * stack trace.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The app's log. Messages go to logcat under the tag "velvora" while the app is debuggable
 * (and before init is called); errors always do.
 */
public class Logger {
    private static final String TAG = "velvora";
    /**
     * True by default, so messages logged before init still appear.
     */
    private static boolean debug = true;

    public static void init(Context context) {
        // Called once from BaseApplication.onCreate; a release build turns the info and debug
        // lines off from then on.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        if (debug) {
            // String.valueOf turns null into "null", which Log.i would otherwise reject.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(Throwable e) {
        logException(e);
    }

    public static void debug(Object msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(Object msg) {
        // A Throwable passed here keeps its stack trace instead of showing only its toString.
        if (msg instanceof Throwable) {
            logException((Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        // The Throwable's text is the message and the Throwable itself supplies the stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
