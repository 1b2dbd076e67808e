/*
 * Lazily creates one DownloadManager on the application context and returns it to every caller;
 * synchronized so that concurrent first calls share one instance.
 */
package com.velvora.framework.download;

import android.content.Context;

/**
 * Holds the one DownloadManager of the app.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }
}
