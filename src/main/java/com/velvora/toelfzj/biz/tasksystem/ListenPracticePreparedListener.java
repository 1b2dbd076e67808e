/*
 * Runs once the media player has prepared its source: it marks the fragment as started, sizes the
 * seek bar to the track duration in milliseconds, and then calls togglePlayback.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ListenPracticePreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenPracticeFragment fragment;

    ListenPracticePreparedListener(ListenPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.fragment.started = true;
        // The duration is read from the fragment's own player field, not from the callback
        // argument.
        int duration = this.fragment.mediaPlayer.getDuration();
        System.out.println("最大值：" + duration);
        this.fragment.seekBar.setMax(duration);
        this.fragment.togglePlayback();
    }
}
