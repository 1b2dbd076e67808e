/*
 * Prepared callback for the normal listening player. It sets prepared, swaps the loading icon for
 * the pause icon and sizes the seek bar to the duration. It then posts a progress refresh and
 * calls togglePlayback, and only after that attaches the completion listener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

import com.velvora.toelfzj.R;

class FanTingMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final FanTingPracticeMainFragment fragment;

    FanTingMediaPreparedListener(FanTingPracticeMainFragment fanTingPracticeMainFragment) {
        this.fragment=fanTingPracticeMainFragment;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // prepared set to true marks the media as prepared; the seek bar listener only seeks after
        // this.
        this.fragment.prepared = true;
        this.fragment.playButton.clearAnimation();
        this.fragment.playButton.setImageResource(R.drawable.listening_pause);
        int totalMilliseconds = this.fragment.player.getDuration();
        // Max is the exact duration in milliseconds, e.g. 61499. ProgressHandler instead rounds to
        // whole seconds, and only when max is still 0.
        FanTingPracticeMainFragment.seekBar.setMax(totalMilliseconds);
        this.fragment.handler.sendEmptyMessage(0);
        this.fragment.togglePlayback();
        this.fragment.player.setOnCompletionListener(this.fragment.completionListener);
    }
}
