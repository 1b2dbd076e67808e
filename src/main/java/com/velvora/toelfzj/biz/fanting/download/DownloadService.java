package com.velvora.toelfzj.biz.fanting.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;

/**
 * The one DownloadManager of the listening downloads, and the service that the listening screens
 * start to keep it alive while downloads run (the xUtils download sample's service).
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            try {
                downloadManager.stopAllDownload();
                downloadManager.backupDownloadInfoList();
            } catch (DbException e) {
                // the records stay as last written
            }
        }
        super.onDestroy();
    }
}
