/*
 * On each message with code 111 it broadcasts a downloading status and queues code 111 again after
 * 200 ms, so one such message starts a repeating loop; other codes are ignored.
 */
package com.velvora.toelfzj.biz.service;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

    final DownloadWordService service;

    DownloadHandler(DownloadWordService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            service.sendDownloadStatus(ConfigUtil.DOWNLOADING);
            service.handler.sendEmptyMessageDelayed(111, 200);
        }
    }
}
