/*
 * Updates the progress UI on the handler's thread for every message, whatever its what value: it
 * reads the player's current position and duration, moves the seek bar, and writes a
 * "position/duration" label through StringUtils.formatTime. Nothing happens while the fragment's
 * player is null.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.StringUtils;

class ListenPracticeProgressHandler extends Handler {
    final ListenPracticeFragment fragment;

    ListenPracticeProgressHandler(ListenPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.mediaPlayer != null) {
            int position = this.fragment.mediaPlayer.getCurrentPosition();
            int duration = this.fragment.mediaPlayer.getDuration();
            // Sets the seek bar max only if it is still 0, so a duration that was 0 at prepare
            // time is filled in on a later tick.
            if (this.fragment.seekBar.getMax() == 0 && duration > 0) {
                this.fragment.seekBar.setMax(duration);
            }
            this.fragment.seekBar.setProgress(position);
            this.fragment.timeText.setText(StringUtils.formatTime(position) + "/" + StringUtils.formatTime(duration));
        }
    }
}
