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
 * Watches, while started, for screenshots taken on the guide screen: a new image in the media
 * store whose path names a screenshot is passed to the listeners.
 */
public class WelcomeSessionTracker {

    public interface ScreenShotListener {
        void onScreenShot();
    }

    private static WelcomeSessionTracker instance;
    private final Context context;
    private final List<ScreenShotListener> listeners = new ArrayList<ScreenShotListener>();
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (isScreenShot(uri)) {
                for (ScreenShotListener listener : listeners) {
                    listener.onScreenShot();
                }
            }
        }
    };

    public static synchronized WelcomeSessionTracker obtain(Context context) {
        if (instance == null) {
            instance = new WelcomeSessionTracker(context.getApplicationContext());
        }
        return instance;
    }

    private WelcomeSessionTracker(Context context) {
        this.context = context;
    }

    public void start() {
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    /**
     * Stops watching and drops the listeners, which the screen adds again on its next start.
     */
    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
        listeners.clear();
    }

    public void addScreenShotListener(ScreenShotListener listener) {
        listeners.add(listener);
    }

    private boolean isScreenShot(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            return cursor != null && cursor.moveToFirst()
                    && String.valueOf(cursor.getString(0)).toLowerCase().contains("screenshot");
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
