/*
 * Adapts MediaPlayer's end-of-playback callback by forwarding each completion straight to the
 * owning ControlPlay's handleCompletion method.
 */
package com.velvora.toelfzj.biz.service;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final ControlPlay player;

    CompletionListener(ControlPlay player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 当音频播放结束后回调函数
        player.handleCompletion();
    }
}
