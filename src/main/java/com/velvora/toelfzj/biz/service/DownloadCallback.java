/*
 * Bridges the word-update request to DownloadWordService: it broadcasts a downloading status
 * before the request, hands a successful body to startDownload, and broadcasts an error status on
 * failure.
 */
package com.velvora.toelfzj.biz.service;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

class DownloadCallback implements StringResponseCallback {


    final DownloadWordService service;

    DownloadCallback(DownloadWordService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {
        //单词更新提示
        service.sendDownloadStatus(ConfigUtil.DOWNLOADING);
    }

    @Override
    public void onRequestSuccess(String response) {
        // The raw body is passed on unchanged; the service hands it to a new WordSyncThread.
        service.startDownload(response);
    }

    @Override
    public void onRequestError(ResponseResult e) {
        service.sendDownloadStatus(ConfigUtil.ERROR);

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }


}
