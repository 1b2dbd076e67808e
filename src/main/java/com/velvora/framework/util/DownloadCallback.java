/*
 * Receives the xUtils download events for one ResourceDownloader and forwards them to that
 * downloader's listener, which may be null at any point. onStart records the start time, onLoading
 * passes progress through, onFailure reports code 1101, and onSuccess reports the file path. When
 * unzip was requested, onSuccess then extracts the archive next to the file and reports either
 * onUnzipped with the elapsed whole seconds or onFailure with code 1102. It writes startTime,
 * endTime and completed back onto the owner.
 */
package com.velvora.framework.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.velvora.baselib.util.Logger;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

    final ResourceDownloader owner;
    final boolean unzip;

    DownloadCallback(ResourceDownloader owner,boolean unzip) {
        this.owner = owner;
        this.unzip = unzip;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("正在连接。。。");
        if (owner.listener != null) {
            owner.listener.onStart();
        }
        // Taken after the listener's onStart and used as the base for the cost reported by
        // onUnzipped.
        owner.startTime = System.currentTimeMillis();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        Logger.log("下载中。。。" + current + "/" + total);
        if (owner.listener != null) {
            owner.listener.onLoading(total, current, isUploading);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Logger.log("下载完成:" + responseInfo.result.getPath());
        if (owner.listener != null) {
            // Fires before any extraction, so an archive download gets onSuccess first and then
            // onUnzipped or onFailure(1102).
            owner.listener.onSuccess(responseInfo.result.getPath());
        }
        if(unzip){		//若需要解压缩
            try {
                // Extracts into the folder that holds the downloaded file, which is
                // ResourceDownloader.cachePath.
                ZipUtils.unzip(responseInfo.result.getPath(), responseInfo.result.getParent());
                Logger.log("解压缩成功：" + responseInfo.result.getParent());
                if (owner.listener != null) {
                    owner.endTime = System.currentTimeMillis();
                    // Integer division drops the fraction, so 2900 ms is reported as 2 seconds;
                    // endTime is only recorded when a listener is set.
                    owner.listener.onUnzipped(responseInfo.result.getParent(), ((owner.endTime - owner.startTime) / 1000));
                }
                // Only set after a successful extraction; cancel on the owner checks it.
                owner.completed = true;
            } catch (Exception e) {
                if (owner.listener != null) {
                    // 1102 marks an extraction failure, as opposed to 1101 for a failed download.
                    owner.listener.onFailure(1102);
                }
                Logger.logException(e);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (owner.listener != null) {
            owner.listener.onFailure(1101);
        }
        Logger.log("下载失败：" + msg);
    }
}
