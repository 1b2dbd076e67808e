/*
 * Cleans up after voice playback finishes: it clears the playback flags, freezes a running speaker
 * animation on frame 2, then resets and releases the player.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ListenTransCompletionListener implements MediaPlayer.OnCompletionListener {
    final ListenTransFragment fragment;

    ListenTransCompletionListener(ListenTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.fragment.shouldStartPlayback = false;
        this.fragment.isReplaying = false;
        if (this.fragment.speakAnimation != null && this.fragment.speakAnimation.isRunning()) {
            this.fragment.speakAnimation.stop();
            this.fragment.speakAnimation.selectDrawable(2);
        }
        this.fragment.mediaPlayer.reset();
        this.fragment.mediaPlayer.release();
        // Both fields are nulled after release, so later code finds no player or animation and has
        // to build new ones instead of reusing a released player.
        this.fragment.mediaPlayer = null;
        this.fragment.speakAnimation = null;
    }
}
