// Stand-in for the Wilddog real-time sync SDK (com.wilddog.wilddogcore): keeps the app's options; no connection to the sync service.
package com.wilddog.wilddogcore;

import android.content.Context;

public class WilddogApp {
    private static WilddogApp instance;
    private final WilddogOptions options;

    private WilddogApp(WilddogOptions options) {
        this.options = options;
    }

    public static synchronized WilddogApp initializeApp(Context context, WilddogOptions options) {
        instance = new WilddogApp(options);
        return instance;
    }
}
