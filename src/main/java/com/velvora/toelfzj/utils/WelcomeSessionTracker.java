/*
 * A single shared instance holds the application context and registers a content observer on
 * external images between start and stop. For each change, the tracker queries the changed image's
 * file path. If the path contains "screenshot" in any case, every listener is called on the main
 * thread.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches, between start and stop, for screenshots (new images whose path names a screenshot)
 * and tells the listeners.
 */
public class WelcomeSessionTracker {

    public interface ScreenShotListener {
        void onScreenShot();
    }

    private static WelcomeSessionTracker instance;

    private final Context context;
    private final List<ScreenShotListener> listeners = new ArrayList<>();
    /**
     * Posting to a handler on the main looper makes onChange, and so every listener, run on the
     * main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (isScreenShot(uri)) {
                // Looping over a copy lets a listener add listeners or call stop without a
                // ConcurrentModificationException.
                for (ScreenShotListener listener : new ArrayList<>(listeners)) {
                    listener.onScreenShot();
                }
            }
        }
    };

    private WelcomeSessionTracker(Context context) {
        // Holding the application context lets the shared instance outlive any activity that
        // obtains it.
        this.context = context.getApplicationContext();
    }

    public static synchronized WelcomeSessionTracker obtain(Context context) {
        if (instance == null) {
            instance = new WelcomeSessionTracker(context);
        }
        return instance;
    }

    public void start() {
        // Passing true also delivers changes on descendant URIs, such as the URI of a single new
        // image.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void addScreenShotListener(ScreenShotListener listener) {
        listeners.add(listener);
    }

    /** Stops watching and forgets the listeners. */
    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
        // Listeners are cleared here, so they have to be added again after the next start.
        listeners.clear();
    }

    private boolean isScreenShot(Uri uri) {
        if (uri == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // Lowercasing first makes folders such as Screenshots and SCREENSHOT match alike,
                // so ".../Pictures/Screenshots/a.png" counts.
                return path != null && path.toLowerCase().contains("screenshot");
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No row, a null cursor or a failed query all count as not a screenshot.
        return false;
    }
}
