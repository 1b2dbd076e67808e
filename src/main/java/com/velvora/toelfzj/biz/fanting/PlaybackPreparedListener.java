/*
 * Starts playback once the player is prepared. The button turns to pause, the total time is shown,
 * the progress tick starts with what 0 and the completion listener is attached. Unlike
 * LrcRowPreparedListener, it does not seek.
 */
package com.velvora.toelfzj.biz.fanting;

import android.media.MediaPlayer;

import com.velvora.toelfzj.R;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final FantingPracticeFragment fragment;

    PlaybackPreparedListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        FantingPracticeFragment.playBtn.clearAnimation();
        FantingPracticeFragment.playBtn.setImageResource(R.drawable.listening_pause);
        fragment.mediaPlayer.start();
        FantingPracticeFragment.totalTimeText.setText(FantingPracticeFragment.formatTime(fragment.mediaPlayer.getDuration()));
        fragment.progressHandler.sendEmptyMessage(0);
        fragment.mediaPlayer.setOnCompletionListener(fragment.completionListener);
    }
}
