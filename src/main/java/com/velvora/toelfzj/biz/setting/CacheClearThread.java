/*
 * Runs off the UI thread to empty the downloader held by SettingFragment and the framework's
 * download records, then posts message 111, which SettingMessageHandler answers by closing the
 * loading dialog and showing the success toast.
 */
package com.velvora.toelfzj.biz.setting;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class CacheClearThread extends Thread {
    final SettingFragment fragment;

    CacheClearThread(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //清除系统下载器中所有文件
        com.mozillaonline.providers.DownloadManager.Query query = new com.mozillaonline.providers.DownloadManager.Query();
        Cursor c = fragment.systemDownloader.query(query);
        List<Long> ids = new ArrayList<Long>();
        int columnId = c.getColumnIndex("_id");
        while (c.moveToNext()) {
            ids.add(c.getLong(columnId));
        }
        // All ids are read before any is removed, so no row is deleted while the cursor is still
        // being walked; each id gets its own remove call.
        for (int s = 0; s < ids.size(); s++) {
            fragment.systemDownloader.remove(new long[]{ids.get(s)});
        }

        //清除查询框架中所有文件下载记录
        fragment.frameworkDownloadManager.clearDownload();

        fragment.handler.sendEmptyMessage(111);
    }
}
