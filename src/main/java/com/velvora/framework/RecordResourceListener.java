/*
 * Download listener for a recorded lesson's resource zip: it shows connection and percent progress
 * in the activity's status view, hides it once unzipped and hands the unpacked path to
 * RecordLessonCallback.onResourcesReady.
 */
package com.velvora.framework;

import android.view.View;

import com.velvora.framework.util.ResourceDownloader;

/**
 * Download progress of a recorded lesson's PPT resources; the lesson starts once they are
 * unpacked.
 */
class RecordResourceListener implements ResourceDownloader.DownloadListener {

    final RecordLessonCallback callback;

    RecordResourceListener(RecordLessonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.activity.downloadStatusView.setVisibility(View.VISIBLE);
        callback.activity.downloadStatusView.setText("正在连接...");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Percent is current over total times 100, cut to an int: 3 MB of 8 MB gives 37.5, shown
        // as 37%.
        callback.activity.downloadStatusView.setText("下载课件内容：" + (int) (current * 1.0 / total * 100) + "%");
    }

    @Override
    public void onUnzipped(String unzipedPath, long costSeconds) {
        callback.activity.downloadStatusView.setVisibility(View.GONE);
        callback.onResourcesReady(unzipedPath);
    }

    /**
     * A finished zip does nothing here; the lesson waits for onUnzipped.
     */
    @Override
    public void onSuccess(String zipPath) {
    }

    @Override
    public void onFailure(int code) {
        FrameworkHelper.showPayError(callback.activity, code);
    }
}
