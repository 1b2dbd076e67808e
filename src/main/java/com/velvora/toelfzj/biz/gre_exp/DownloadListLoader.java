/*
 * Background thread that reads the download records from the fragment's download manager into
 * DownloadInfo objects. It then publishes the list to fragment.downloadInfos, sets
 * downloadsLoaded, and posts messageWhat to fragment.handler so the adapter update runs on that
 * handler's thread. fragment.downloadManager and fragment.handler must be set before the thread
 * starts.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.database.Cursor;

import com.velvora.toelfzj.Models.DownloadInfo;

import java.util.ArrayList;

/*
 * 从数据库中查询下载记录
 */
class DownloadListLoader extends Thread {
    final GreExpDetailFragment fragment;
    /**
     * Message id sent to fragment.handler when loading ends; GreExpDetailHandler treats 111 and
     * 222 differently, so the caller picks the reaction.
     */
    final int messageWhat;

    DownloadListLoader(GreExpDetailFragment fragment, int messageWhat) {
        this.fragment = fragment;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        // This runs off the main thread. A fresh list is filled here and replaces the old one only
        // when complete, so a null cursor leaves an empty list rather than the previous entries.
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

        // No filter is set on the query before it is passed to the download manager.
        com.mozillaonline.providers.DownloadManager.Query query = new com.mozillaonline.providers.DownloadManager.Query();
        Cursor c = fragment.downloadManager.query(query);
        if (c != null) {
            // Column indexes are looked up once before the loop and reused for every row.
            int statusColumn = c.getColumnIndex("status");
            int uriColumn = c.getColumnIndex("uri");
            int sizeColumn = c.getColumnIndex("total_size");
            int downFinishedSizeColumn = c.getColumnIndex("bytes_so_far");
            int localUriColumn = c.getColumnIndex("local_uri");
            int localFilenameColumn = c.getColumnIndex("local_filename");

            while (c.moveToNext()) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setStatus(c.getInt(statusColumn));
                downloadInfo.setUri(c.getString(uriColumn));
                downloadInfo.setTotalSize(c.getLong(sizeColumn));
                downloadInfo.setDownloadedSize(c.getLong(downFinishedSizeColumn));
                downloadInfo.setLocalUri(c.getString(localUriColumn));
                downloadInfo.setLocalFilename(c.getString(localFilenameColumn));
                downloadInfos.add(downloadInfo);
            }
            c.close();
        }
        // The list is assigned and the flag set before the message is sent, so the handler reads
        // the new list. GreHistoryRequestCallback reads downloadsLoaded to decide whether it may
        // close the progress dialog.
        fragment.downloadInfos = downloadInfos;
        fragment.downloadsLoaded = true;
        fragment.handler.sendEmptyMessage(messageWhat);
    }
}
