/*
 * On each message it copies the static media player's duration and position into
 * FantingPracticeFragment's static seek bar, skipping that when no player exists. It then posts
 * message 0 to the player's handler after 100 ms, so the refresh keeps being rescheduled.
 */
package com.velvora.toelfzj.biz.service;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.biz.fanting.FantingPracticeFragment;

class ProgressHandler extends Handler {

    final ControlPlay player;

    ProgressHandler(ControlPlay player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ControlPlay.mediaPlayer != null) {
            FantingPracticeFragment.playSeekBar.setMax(ControlPlay.mediaPlayer
                    .getDuration());
            FantingPracticeFragment.playSeekBar
                    .setProgress(ControlPlay.mediaPlayer.getCurrentPosition());
        }
        // 安排下一次调度
        player.handler.sendEmptyMessageDelayed(0, 100);
    }
}
