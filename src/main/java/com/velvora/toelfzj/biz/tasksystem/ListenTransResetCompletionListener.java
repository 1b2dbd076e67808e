/*
 * When playback completes, clears the start-playback flag and stops the speaker animation, resting
 * it on frame 0 rather than the frame 2 used by the releasing completion listener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ListenTransResetCompletionListener implements MediaPlayer.OnCompletionListener {
    final ListenTransFragment fragment;

    ListenTransResetCompletionListener(ListenTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.fragment.shouldStartPlayback = false;
        this.fragment.speakAnimation.stop();
        this.fragment.speakAnimation.selectDrawable(0);
    }
}
