package com.velvora.toelfzj.biz.fanting.download;

import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One listening audio download: its address, file, state and progress, and the listening item
 * it belongs to (e_id, or tpo_paragraph_id for EPO items).
 */
public class DownloadInfo {
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private String e_id;
    private String tpo_paragraph_id;
    private HttpHandler.State state;
    private long progress;
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;

    HttpHandler<File> handler;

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

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public String getTpo_paragraph_id() {
        return tpo_paragraph_id;
    }

    public void setTpo_paragraph_id(String tpo_paragraph_id) {
        this.tpo_paragraph_id = tpo_paragraph_id;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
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

    @JSONField(serialize = false)
    public HttpHandler<File> getHandler() {
        return handler;
    }
}
