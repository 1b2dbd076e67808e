/*
 * Asks the system connectivity service for the active network and reports whether it is connected,
 * and whether that connection is Wi-Fi or mobile data. A null context, a missing service or no
 * active network all count as disconnected, so each check returns false.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network connection.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager can be null, so it is checked before the call.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 1 for a good signal (dBm above -85), 2 for a poor one. */
    public static int getSignalLevel(int signalDbm) {
        // The boundary itself counts as poor: -85 gives 2, while -84 gives 1.
        return signalDbm > -85 ? 1 : 2;
    }
}
