/*
 * Tracks lesson file downloads as DownloadInfo records in an in-memory list, mirrored as a JSON
 * array in SharedPreferences. The constructor reloads that array, and addNewDownload and
 * resumeDownload start an xUtils download whose ManagerCallBack updates the record's state and
 * saves again. The remove, clear and stop methods cancel live handlers before saving. After
 * construction, every change to the list and every save happen while holding the manager's
 * monitor, so callback threads and callers share one list. Records are matched by lesson id plus
 * either url or file name.
 */
package com.velvora.framework.download;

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
 * Lesson file downloads by lesson. The records (url, file, state) are kept in the app's
 * preferences, so a finished file is found again on the next visit.
 */
public class DownloadManager {

    private static final String PREFS = "framework_downloads";
    private static final String KEY = "downloads";

    private final Context context;
    private final String prefsName;
    /**
     * Kept in insertion order, so the lookups return the first matching record.
     */
    protected final List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

    /**
     * Package-private: DownloadService creates the app-wide instance with the default preferences
     * file and plain DownloadInfo records.
     */
    DownloadManager(Context context) {
        this(context, PREFS, DownloadInfo.class);
    }

    /** A manager of its own records (kept under prefsName) of type recordType. */
    protected DownloadManager(Context context, String prefsName, Class<? extends DownloadInfo> recordType) {
        this.context = context;
        this.prefsName = prefsName;
        // A missing or empty stored string leaves the list empty.
        String stored = prefs().getString(KEY, null);
        if (!TextUtils.isEmpty(stored)) {
            try {
                // recordType must be the concrete class saved under this prefsName, so that a
                // subclass's extra fields are read back.
                List<? extends DownloadInfo> list = JSON.parseArray(stored, recordType);
                for (DownloadInfo info : list) {
                    // a download cut off with the process counts as cancelled
                    if (info.getState() != HttpHandler.State.SUCCESS && info.getState() != HttpHandler.State.FAILURE) {
                        info.setState(HttpHandler.State.CANCELLED);
                    }
                    downloads.add(info);
                }
            } catch (Exception e) {
                // Malformed JSON drops every record in memory, and the stored string is
                // overwritten by the next save.
                downloads.clear();
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    protected synchronized void save() throws DbException {
        try {
            // Writes the whole list each time, and commit is synchronous. Any serialisation or
            // write error surfaces as DbException.
            prefs().edit().putString(KEY, JSON.toJSONString(downloads)).commit();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void setMaxDownloadThread(int maxDownloadThread) {
        // The setting is made through a fresh HttpUtils, not one that the manager keeps.
        new HttpUtils().configRequestThreadPoolSize(maxDownloadThread);
    }

    public synchronized DownloadInfo getDownloadInfoByUrl(String url, String lessonId) {
        for (DownloadInfo info : downloads) {
            // TextUtils.equals treats two nulls as equal, so a null lessonId matches records that
            // have none.
            if (TextUtils.equals(url, info.getDownloadUrl()) && TextUtils.equals(lessonId, info.getLessonId())) {
                return info;
            }
        }
        return null;
    }

    public synchronized DownloadInfo getDownloadInfoByFilename(String fileName, String lessonId) {
        for (DownloadInfo info : downloads) {
            if (TextUtils.equals(fileName, info.getFileName()) && TextUtils.equals(lessonId, info.getLessonId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * There is no duplicate check: calling twice with the same url and lesson adds two records,
     * and the lookups return the earlier one.
     */
    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               String lessonId, RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.setLessonId(lessonId);
        addNewDownload(info, url, fileName, target, autoResume, autoRename, callback);
    }

    /** Fills in the record's file, keeps it and starts it. */
    protected void addNewDownload(DownloadInfo info, String url, String fileName, String target, boolean autoResume,
                                  boolean autoRename, RequestCallBack<File> callback) throws DbException {
        info.setDownloadUrl(url);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        // Added before start so the record is already in the list when start saves it.
        synchronized (this) {
            downloads.add(info);
        }
        start(info, callback);
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        start(info, callback);
    }

    private void start(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        HttpUtils http = new HttpUtils();
        // WAITING marks the record as queued until the callback reports STARTED.
        info.setState(HttpHandler.State.WAITING);
        info.handler = http.download(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(),
                info.isAutoRename(), newCallBack(info, callback));
        // Persists the new record or its WAITING state; if this throws DbException, the download
        // is already running.
        save();
    }

    /**
     * Subclasses can override this to supply their own ManagerCallBack subtype, and start uses
     * whatever it returns.
     */
    protected ManagerCallBack newCallBack(DownloadInfo info, RequestCallBack<File> callback) {
        return new ManagerCallBack(info, callback);
    }

    /** Records a file that was fetched and unpacked elsewhere (the PPT attachment). */
    public void addFinishDownload(String fileName, String savePath, String lessonId) throws DbException {
        // Reuses a record with the same file name and lesson, so repeated calls update one record
        // instead of adding more.
        DownloadInfo info = getDownloadInfoByFilename(fileName, lessonId);
        if (info == null) {
            info = new DownloadInfo();
            info.setFileName(fileName);
            info.setLessonId(lessonId);
            synchronized (this) {
                downloads.add(info);
            }
        }
        info.setFileSavePath(savePath);
        info.setState(HttpHandler.State.SUCCESS);
        save();
    }

    /**
     * Saves the whole list, so any field the caller changed on a listed record is stored; the info
     * argument itself is not read.
     */
    public void updateDownloadUrl(DownloadInfo info) throws DbException {
        save();
    }

    public void removeDownload(DownloadInfo info) throws DbException {
        // A record with no handler, or one already cancelled, is only removed.
        if (info.handler != null && !info.handler.isCancelled()) {
            info.handler.cancel();
        }
        synchronized (this) {
            downloads.remove(info);
        }
        save();
    }

    /** Cancels every download and forgets all records (the settings screen's clear cache). */
    public void clearDownload() {
        // Cancelling while holding the lock keeps other threads from changing the list while it is
        // walked.
        synchronized (this) {
            for (DownloadInfo info : downloads) {
                if (info.handler != null && !info.handler.isCancelled()) {
                    info.handler.cancel();
                }
            }
            downloads.clear();
        }
        try {
            save();
        } catch (DbException e) {
            // the records stay cleared in memory
        }
    }

    public void stopAllDownload(String lessonId) throws DbException {
        List<DownloadInfo> copy;
        synchronized (this) {
            // The snapshot is taken under the lock, and cancelling happens outside it, so the list
            // can change meanwhile without breaking the loop.
            copy = new ArrayList<DownloadInfo>(downloads);
        }
        for (DownloadInfo info : copy) {
            if (TextUtils.equals(lessonId, info.getLessonId()) && info.handler != null && !info.handler.isCancelled()) {
                info.handler.cancel();
                // The state is set here as well as in onCancelled, so the saved state is CANCELLED
                // even if that callback has not run yet.
                info.setState(HttpHandler.State.CANCELLED);
            }
        }
        save();
    }

    /** Keeps the record's state in step and passes each event on to the caller's callback. */
    protected class ManagerCallBack extends RequestCallBack<File> {
        protected final DownloadInfo info;
        protected RequestCallBack<File> callback;

        protected ManagerCallBack(DownloadInfo info, RequestCallBack<File> callback) {
            this.info = info;
            this.callback = callback;
        }

        /**
         * onStart and onLoading change the state only in memory, and only the three final events
         * save, which is why the constructor turns other stored states into CANCELLED.
         */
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
            if (callback != null) {
                callback.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            info.setState(HttpHandler.State.SUCCESS);
            // Stores the path of the file the response delivered, replacing the target set when
            // the download was added.
            info.setFileSavePath(responseInfo.result.getPath());
            // Saved before the caller's callback runs, so unless the write fails, the stored
            // record already says SUCCESS when the caller is notified.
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
