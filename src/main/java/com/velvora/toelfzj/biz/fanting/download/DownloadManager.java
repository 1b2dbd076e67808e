package com.velvora.toelfzj.biz.fanting.download;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listening audio downloads: the framework's download manager (the xUtils download sample) with
 * the listening item's e_id and paragraph id, kept in records of their own. The records are kept
 * in the app's preferences, so finished files are found again after a restart; a download cut off
 * with the process counts as cancelled.
 */
public class DownloadManager extends com.velvora.framework.download.DownloadManager {

    DownloadManager(Context context) {
        super(context, "listen_downloads", DownloadInfo.class);
    }

    /** A copy of the records, newest last. */
    public synchronized List<DownloadInfo> getDownloadList() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (com.velvora.framework.download.DownloadInfo info : downloads) {
            list.add((DownloadInfo) info);
        }
        return list;
    }

    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               String eId, String paragraphId, RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.setE_id(eId);
        info.setTpo_paragraph_id(paragraphId);
        addNewDownload(info, url, fileName, target, autoResume, autoRename, callback);
    }

    /** Cancels the download and forgets it; a finished file is deleted. */
    @Override
    public void removeDownload(com.velvora.framework.download.DownloadInfo info) throws DbException {
        if (info.getFileSavePath() != null) {
            new File(info.getFileSavePath()).delete();
        }
        super.removeDownload(info);
    }

    /** Pauses every running download (on a mobile network); finished ones stay finished. */
    public void stopAllDownload() throws DbException {
        for (DownloadInfo info : getDownloadList()) {
            if (info.getState() != HttpHandler.State.SUCCESS && info.getHandler() != null && !info.getHandler().isCancelled()) {
                info.getHandler().cancel();
                info.setState(HttpHandler.State.CANCELLED);
            }
        }
        save();
    }

    /** Resumes every download that has not finished (back on wifi). */
    public void resumeAllDownload() throws DbException {
        for (DownloadInfo info : getDownloadList()) {
            if (info.getState() != HttpHandler.State.SUCCESS && (info.getHandler() == null || info.getHandler().isCancelled())) {
                RequestCallBack<File> callback = info.getHandler() == null ? null : info.getHandler().getRequestCallBack();
                if (callback instanceof ManagerCallBack) {
                    callback = ((ManagerCallBack) callback).getBaseCallBack();
                }
                resumeDownload(info, callback);
            }
        }
    }

    /** Writes the records as they are now (when a download screen closes). */
    public void backupDownloadInfoList() throws DbException {
        save();
    }

    @Override
    protected ManagerCallBack newCallBack(com.velvora.framework.download.DownloadInfo info, RequestCallBack<File> callback) {
        return new ManagerCallBack(info, callback);
    }

    /** The framework's callback that also keeps the record's progress, with its base callback open to the list rows. */
    public class ManagerCallBack extends com.velvora.framework.download.DownloadManager.ManagerCallBack {

        ManagerCallBack(com.velvora.framework.download.DownloadInfo info, RequestCallBack<File> callback) {
            super(info, callback);
        }

        public RequestCallBack<File> getBaseCallBack() {
            return callback;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.callback = baseCallBack;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            ((DownloadInfo) info).setFileLength(total);
            ((DownloadInfo) info).setProgress(current);
            super.onLoading(total, current, isUploading);
        }
    }
}
