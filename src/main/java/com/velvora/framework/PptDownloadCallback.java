/*
 * Feeds the progress of the PPT attachment download back into the activity of the
 * PptRequestCallback that created it. Start and loading callbacks show the progress text view with
 * a connecting message or a percentage. Once the archive is unzipped, it records the finished
 * download, stores the unzipped directory as the PPT path, resets pptFileState to 0, sends handler
 * message 114 and loads the PPT. Failures go to FrameworkHelper.showPayError.
 */
package com.velvora.framework;

import android.view.View;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.util.ResourceDownloader;
import com.lidroid.xutils.exception.DbException;

class PptDownloadCallback implements ResourceDownloader.DownloadListener {
    final PptRequestCallback pptCallback;

    PptDownloadCallback(PptRequestCallback callback){
        this.pptCallback = callback;
    }

    @Override
    public void onStart() {
        pptCallback.activity.progressView.setVisibility(View.VISIBLE);
        pptCallback.activity.progressView.setText("正在连接...");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        pptCallback.activity.progressView.setVisibility(View.VISIBLE);
        // For example, 512 of 2048 bytes gives 25.0, shown as 25%; the int cast truncates any
        // fraction.
        double value = current * 1.0 / total * 100.0;
        String text = "下载ppt附件内容："+(int)value+"%";
        pptCallback.activity.progressView.setText(text);
    }

    @Override
    public void onSuccess(String filePath) {

    }

    @Override
    public void onUnzipped(String unzippedDirectory, long costTime) {
        try {
            pptCallback.activity.downloadManager.addFinishDownload("ppt_resources.zip", unzippedDirectory, pptCallback.activity.lessonId);
        } catch (DbException e) {
            Logger.error(e);
        }
        pptCallback.activity.pptFilePath = unzippedDirectory;
        pptCallback.activity.pptFileState = 0;
        pptCallback.activity.handler.sendEmptyMessage(114);
        pptCallback.activity.loadPpt();
    }

    @Override
    public void onFailure(int errorCode) {
        FrameworkHelper.showPayError(pptCallback.activity, errorCode);
    }
}
