/*
 * Moves on to the next item when a track finishes.
 */
package com.velvora.toelfzj.biz.fanting;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final FantingPracticeFragment fragment;

    PlaybackCompletionListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 音频播放完毕后，播放下一篇
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Cleared before playNext runs, so playNext sees advanceAllowed as false.
        fragment.advanceAllowed = false;
        fragment.playNext();
    }
}
