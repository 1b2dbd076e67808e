/*
 * Mutable record of one file download tied to a lesson id: source url, file name, save path,
 * resume and rename flags and last known state. DownloadManager fills it in, serialises it to JSON
 * and updates its state from download callbacks.
 */
package com.velvora.framework.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One lesson file download: where it comes from, where it is saved, and its state.
 */
public class DownloadInfo {
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private String lessonId;
    /**
     * Last known state; null until DownloadManager sets it when the record is started or added as
     * finished.
     */
    private HttpHandler.State state;
    private boolean autoResume;
    private boolean autoRename;

    /**
     * The live request for this download, assigned by DownloadManager.start and null until start
     * runs for this record.
     */
    protected HttpHandler<File> handler;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
