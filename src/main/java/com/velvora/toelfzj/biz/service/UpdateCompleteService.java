/*
 * Watches for download-complete broadcasts while the service is alive. When a finished download's
 * id equals the downloadId stored in preferences, it looks up that download's local_uri through
 * the DownloadManager and opens a package-installer view for the file. The receiver is registered
 * in onCreate and unregistered in onDestroy, so completions that arrive while the service is not
 * running are missed.
 */
package com.velvora.toelfzj.biz.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.mozillaonline.providers.DownloadManager;

/**
 * 下载完成后安装更新包
 */
public class UpdateCompleteService extends Service {

    private DownloadManager downloadManager;
    private DownloadCompleteReceiver downloadCompleteReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug("onCreate() executed");
        // Built on this app's content resolver and package name; only the receiver uses it, to
        // query the finished download.
        downloadManager = new DownloadManager(getContentResolver(), getPackageName());

        downloadCompleteReceiver = new DownloadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
    }


    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logDebug("下载完成----------");
            long id = intent.getLongExtra("extra_download_id", 0);
            long downloadId = PrefsUtil.getLong(UpdateCompleteService.this, "downloadId", 0);

            // Any download other than the one saved under downloadId is ignored, so unrelated
            // completions trigger no install.
            if (downloadId == id) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                if (c != null) {
                    int columnIndex = c.getColumnIndex("local_uri");
                    String apkPath = "";
                    // Only the first matching row is read; with no rows, apkPath stays empty and
                    // nothing is launched.
                    if (c.moveToNext()) {
                        apkPath = c.getString(columnIndex);
                    }

                    LogUtil.logDebug("downloadId:" + downloadId + " , id:" + id);
                    LogUtil.logDebug("文件路径:" + apkPath);
                    if (!TextUtils.isEmpty(apkPath)) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.parse(apkPath), "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a Service context, which has no task of its own.
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                    }
                }
            }

        }
    }
}
