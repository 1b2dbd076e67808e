/*
 * When playback reaches the end, stops the once-a-second progress updates and halts the spinning
 * cover animation.
 */
package com.velvora.toelfzj.biz.listening;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ListeningContentFragment fragment;

    PlaybackCompletionListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.stopProgressTimer();
        fragment.rotateImage.pauseAnimation();
    }
}
