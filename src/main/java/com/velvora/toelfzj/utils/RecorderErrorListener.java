/*
 * Error callback that VoiceRecorder installs after starting a recording; onError has an empty
 * body, so reported errors change no state.
 */
package com.velvora.toelfzj.utils;

import android.media.MediaRecorder;

/**
 * 录音出错监听事件
 */
class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    final VoiceRecorder owner;
    
    RecorderErrorListener(VoiceRecorder owner) {
        this.owner = owner;
    }
    
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
    }

}
