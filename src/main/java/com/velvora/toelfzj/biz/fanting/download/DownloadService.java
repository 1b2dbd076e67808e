package com.velvora.toelfzj.biz.fanting.download;

import android.content.Context;

/**
 * The one DownloadManager of the listening downloads.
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
