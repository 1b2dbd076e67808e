/*
 * Handler that runs the fragment's downloaded-file check again on message 110, so a finished
 * download switches later playback to the local file.
 */
package com.velvora.toelfzj.biz.listening;

import android.os.Handler;
import android.os.Message;

class DownloadStateHandler extends Handler {
    final ListeningContentFragment fragment;

    DownloadStateHandler(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 110) {
            fragment.checkDownloadedFile();
        }
    }
}
