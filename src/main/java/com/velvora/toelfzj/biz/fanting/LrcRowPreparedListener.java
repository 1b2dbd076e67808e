/*
 * Starts playback once the player is prepared and jumps to the given lyric row. The button turns
 * to pause, the total time is shown, the progress tick starts and the completion listener is
 * attached.
 */
package com.velvora.toelfzj.biz.fanting;

import android.media.MediaPlayer;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.lrcview_master.LrcRow;

/**
 * 监听器-准备完成后开始播放，并跳到该歌词行的时间
 */
class LrcRowPreparedListener implements MediaPlayer.OnPreparedListener {
    final FantingPracticeFragment fragment;
    final LrcRow row;

    LrcRowPreparedListener(FantingPracticeFragment fragment, LrcRow row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        FantingPracticeFragment.playBtn.clearAnimation();
        FantingPracticeFragment.playBtn.setImageResource(R.drawable.listening_pause);
        fragment.mediaPlayer.start();
        FantingPracticeFragment.totalTimeText.setText(FantingPracticeFragment.formatTime(fragment.mediaPlayer.getDuration()));
        fragment.progressHandler.sendEmptyMessage(0);
        // row.time is cast to int for seekTo, and the seek is issued after start, so it moves a
        // player that is already running.
        fragment.mediaPlayer.seekTo((int) row.time);
        fragment.mediaPlayer.setOnCompletionListener(fragment.completionListener);
    }
}
