/*
 * Drives the shared download manager from connectivity broadcasts. On Wi-Fi it resumes all
 * downloads and then posts EventResumeDownload(true) on the default EventBus. On an available
 * mobile network it stops all downloads. Other states, such as no network, leave downloads as they
 * are.
 */
package com.velvora.toelfzj.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvora.toelfzj.Models.EventResumeDownload;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Fetched again from DownloadService on each matching broadcast, so it only holds the manager
     * from the latest call.
     */
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (intent != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    downloadManager = DownloadService.getDownloadManager(context);
                    LogUtil.logDebug("收到网络切换的广播了");
                    System.out.println("收到网络切换的广播了");
                    if (NetworkUtils.isWifi(context)) {//wifi
                        // Wi-Fi is tested first; the mobile branch is reached only when that test
                        // is false.
                        downloadManager.resumeAllDownload();
                        EventBus.getDefault().post(new EventResumeDownload(true));
                    } else if (NetworkUtils.isNetworkAvailable(context)) {//有网
                        if (NetworkUtils.isMobileNetwork(context)) {//2G,3G
                            downloadManager.stopAllDownload();
                        }
                    }
                }
            }
        } catch (Exception e) {

            LogUtil.logException(e);
        }
    }
}
