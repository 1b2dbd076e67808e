/*
 * Background thread that copies every row the fragment's download manager returns into
 * DownloadInfo objects. It then stores the list on the fragment, sets hasData and posts the
 * message code it was built with to the fragment's handler. The fragment's list is replaced only
 * after the whole cursor has been read.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.database.Cursor;

import com.velvora.toelfzj.Models.DownloadInfo;

import java.util.ArrayList;

class DownloadInfoLoader extends Thread {
	final GreExpCollectFragment collectFragment;
	final int messageCode;

	DownloadInfoLoader(GreExpCollectFragment fragment, int messageCode) {
		this.collectFragment = fragment;
		this.messageCode = messageCode;
	}

	@Override
	public void run() {
		ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
		// The query is created with no filter set before being passed to the fragment's download
		// manager.
		com.mozillaonline.providers.DownloadManager.Query query = new com.mozillaonline.providers.DownloadManager.Query();
		Cursor cursor = collectFragment.downloadManager.query(query);
		// A null cursor still ends with an empty list, hasData set to true and the message sent,
		// so the receiver always hears back.
		if (cursor != null) {
			// Column indexes are resolved once, before the loop, and reused for every row.
			int statusColumn= cursor.getColumnIndex("status");
			int uriColumn = cursor.getColumnIndex("uri");
			int sizeColumn = cursor.getColumnIndex("total_size");
			int downFinishedSizeColumn = cursor.getColumnIndex("bytes_so_far");
			int localUriColumn = cursor.getColumnIndex("local_uri");
			int localFilenameColumn = cursor.getColumnIndex("local_filename");
			while (cursor.moveToNext()) {
				DownloadInfo downloadInfo = new DownloadInfo();
				downloadInfo.setStatus(cursor.getInt(statusColumn));
				downloadInfo.setUri(cursor.getString(uriColumn));
				downloadInfo.setTotalSize(cursor.getLong(sizeColumn));
				downloadInfo.setDownloadedSize(cursor.getLong(downFinishedSizeColumn));
				downloadInfo.setLocalUri(cursor.getString(localUriColumn));
				downloadInfo.setLocalFilename(cursor.getString(localFilenameColumn));
				downloadInfos.add(downloadInfo);
			}
			cursor.close();
		}
		collectFragment.downloadInfos = downloadInfos;
		collectFragment.hasData = true;
		collectFragment.handler.sendEmptyMessage(messageCode);
    }
}
