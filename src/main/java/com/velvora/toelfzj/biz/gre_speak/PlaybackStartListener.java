/*
 * Starts the fragment's player once asynchronous preparation ends. PlaybackCompletionListener is
 * attached only if playback really began, and it resets the row afterwards. A null player is
 * ignored.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;

class PlaybackStartListener implements MediaPlayer.OnPreparedListener {
    final AudioRequestCallback callback;

    PlaybackStartListener(AudioRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        if (this.callback.fragment.mediaPlayer != null) {
            this.callback.fragment.mediaPlayer.start();

            if (this.callback.fragment.mediaPlayer.isPlaying())
                this.callback.fragment.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
    }
}
