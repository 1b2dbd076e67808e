package com.velvora.toelfzj.biz.fanting.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listening audio downloads (the xUtils download sample, with the listening item's e_id and
 * paragraph id). The records are kept in the app's preferences, so finished files are found
 * again after a restart; a download cut off with the process counts as cancelled.
 */
public class DownloadManager {

    private static final String PREFS = "listen_downloads";
    private static final String KEY = "downloads";

    private final Context context;
    private final List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

    DownloadManager(Context context) {
        this.context = context;
        String stored = prefs().getString(KEY, null);
        if (!TextUtils.isEmpty(stored)) {
            try {
                for (DownloadInfo info : JSON.parseArray(stored, DownloadInfo.class)) {
                    if (info.getState() != HttpHandler.State.SUCCESS && info.getState() != HttpHandler.State.FAILURE) {
                        info.setState(HttpHandler.State.CANCELLED);
                    }
                    downloads.add(info);
                }
            } catch (Exception e) {
                downloads.clear();
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void save() throws DbException {
        try {
            prefs().edit().putString(KEY, JSON.toJSONString(downloads)).commit();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** A copy of the records, newest last. */
    public synchronized List<DownloadInfo> getDownloadList() {
        return new ArrayList<DownloadInfo>(downloads);
    }

    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               String eId, String paragraphId, RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setE_id(eId);
        info.setTpo_paragraph_id(paragraphId);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        synchronized (this) {
            downloads.add(info);
        }
        start(info, callback);
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        start(info, callback);
    }

    private void start(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        info.setState(HttpHandler.State.WAITING);
        info.handler = new HttpUtils().download(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(),
                info.isAutoRename(), new ManagerCallBack(info, callback));
        save();
    }

    /** Cancels the download and forgets it; a finished file is deleted. */
    public void removeDownload(DownloadInfo info) throws DbException {
        if (info.handler != null && !info.handler.isCancelled()) {
            info.handler.cancel();
        }
        if (info.getFileSavePath() != null) {
            new File(info.getFileSavePath()).delete();
        }
        synchronized (this) {
            downloads.remove(info);
        }
        save();
    }

    /** Pauses every running download (on a mobile network); finished ones stay finished. */
    public void stopAllDownload() throws DbException {
        for (DownloadInfo info : getDownloadList()) {
            if (info.getState() != HttpHandler.State.SUCCESS && info.handler != null && !info.handler.isCancelled()) {
                info.handler.cancel();
                info.setState(HttpHandler.State.CANCELLED);
            }
        }
        save();
    }

    /** Resumes every download that has not finished (back on wifi). */
    public void resumeAllDownload() throws DbException {
        for (DownloadInfo info : getDownloadList()) {
            if (info.getState() != HttpHandler.State.SUCCESS && (info.handler == null || info.handler.isCancelled())) {
                RequestCallBack<File> callback = info.handler == null ? null : info.handler.getRequestCallBack();
                if (callback instanceof ManagerCallBack) {
                    callback = ((ManagerCallBack) callback).getBaseCallBack();
                }
                start(info, callback);
            }
        }
    }

    /** Writes the records as they are now (when a download screen closes). */
    public void backupDownloadInfoList() throws DbException {
        save();
    }

    /** Keeps the record's state and progress in step and passes each event on to the base callback. */
    public class ManagerCallBack extends RequestCallBack<File> {
        private final DownloadInfo info;
        private RequestCallBack<File> callback;

        ManagerCallBack(DownloadInfo info, RequestCallBack<File> callback) {
            this.info = info;
            this.callback = callback;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return callback;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.callback = baseCallBack;
        }

        @Override
        public void onStart() {
            info.setState(HttpHandler.State.STARTED);
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            info.setState(HttpHandler.State.LOADING);
            info.setFileLength(total);
            info.setProgress(current);
            if (callback != null) {
                callback.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            info.setState(HttpHandler.State.SUCCESS);
            info.setFileSavePath(responseInfo.result.getPath());
            saveQuietly();
            if (callback != null) {
                callback.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            info.setState(HttpHandler.State.FAILURE);
            saveQuietly();
            if (callback != null) {
                callback.onFailure(error, msg);
            }
        }

        @Override
        public void onCancelled() {
            info.setState(HttpHandler.State.CANCELLED);
            saveQuietly();
            if (callback != null) {
                callback.onCancelled();
            }
        }

        private void saveQuietly() {
            try {
                save();
            } catch (DbException e) {
                // the record stays in memory; it is written again with the next change
            }
        }
    }
}
