/*
 * Runs when asynchronous preparation finishes: it closes any loading dialog, marks the player
 * ready, enables the play button again and sizes the seek bar to the track.
 */
package com.velvora.toelfzj.biz.listening;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListeningContentFragment fragment;

    PlayerPreparedListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        fragment.isReady = true;
        fragment.playButton.setEnabled(true);

        int duration = fragment.player.getDuration();
        fragment.seekBar.setMax(duration);

        // The player is not playing yet, so togglePlayback takes its start branch.
        fragment.togglePlayback();
    }
}
