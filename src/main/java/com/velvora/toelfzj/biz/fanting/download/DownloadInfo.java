package com.velvora.toelfzj.biz.fanting.download;

import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One listening audio download: the framework's download record, with its progress and the
 * listening item it belongs to (e_id, or tpo_paragraph_id for EPO items) in place of a lesson.
 */
public class DownloadInfo extends com.velvora.framework.download.DownloadInfo {
    private String e_id;
    private String tpo_paragraph_id;
    private long progress;
    private long fileLength;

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

    @JSONField(serialize = false)
    public HttpHandler<File> getHandler() {
        return handler;
    }
}
