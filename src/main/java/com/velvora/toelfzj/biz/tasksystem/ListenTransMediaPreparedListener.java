/*
 * When the player is ready, marks the fragment as replaying and calls replayVoice; unlike the
 * start variant, it leaves the speaker animation alone.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ListenTransMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenTransFragment fragment;

    ListenTransMediaPreparedListener(ListenTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.fragment.isReplaying = true;
        this.fragment.replayVoice();
    }
}
