/*
 * Prepared callback for starting playback at one lyric row. Once the player is ready it clears the
 * loading animation, starts playing, shows the total duration, triggers a progress refresh, jumps
 * to the row's time and attaches the completion listener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.lrcview_master.LrcRow;

class FanTingLrcPreparedListener implements MediaPlayer.OnPreparedListener {
    final FanTingPracticeMainFragment fragment;
    final LrcRow row;

    FanTingLrcPreparedListener(FanTingPracticeMainFragment fanTingPracticeMainFragment, LrcRow lrcRow) {
        this.fragment=fanTingPracticeMainFragment;
        this.row=lrcRow;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.fragment.playButton.clearAnimation();
        this.fragment.playButton.setImageResource(R.drawable.listening_pause);
        this.fragment.player.start();
        FanTingPracticeMainFragment.totalTimeText.setText(FanTingPracticeMainFragment.formatTime(this.fragment.player.getDuration()));
        this.fragment.handler.sendEmptyMessage(0);
        // The seek runs after start, so playback moves straight to the row time. That time is cast
        // to int and read by seekTo as milliseconds.
        this.fragment.player.seekTo((int) this.row.time);
        this.fragment.player.setOnCompletionListener(this.fragment.completionListener);
    }
}
