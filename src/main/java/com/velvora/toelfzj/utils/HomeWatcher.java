/*
 * Registers a receiver for the system's close-dialogs broadcast and passes its reason extra to one
 * listener. "homekey" goes to onHomePressed and "recentapps" to onRecentAppsPressed; any other
 * reason is ignored. Nothing arrives until startWatching registers the receiver.
 */
package com.velvora.toelfzj.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the user presses Home or the recent-apps key (the system closes its dialogs with the
 * reason "homekey" or "recentapps").
 */
public class HomeWatcher {

    public interface HomeWatchListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    private final Context context;
    private HomeWatchListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts that come before a listener is set, or that carry no reason, are dropped.
            if (listener == null || reason == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                listener.onRecentAppsPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    /**
     * A new listener takes effect from the next broadcast. Setting null silences the callbacks
     * while the receiver stays registered.
     */
    public void setOnHomePressedListener(HomeWatchListener listener) {
        this.listener = listener;
    }

    public void startWatching() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
