/*
 * Sets the fragment's static seek bar to the player's duration and current position, then reposts
 * player.tickRunnable on tickHandler after 100 ms to keep the refresh cycle going.
 */
package com.velvora.toelfzj.biz.service;

import com.velvora.toelfzj.biz.fanting.FantingPracticeFragment;

/**
 * 循环更新进度条
 */
class ProgressTicker implements Runnable {

    final ControlPlay player;

    ProgressTicker(ControlPlay player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The null check skips only the bar update; the repost below still happens, so the cycle
        // continues without a player.
        if (ControlPlay.mediaPlayer != null) {
            FantingPracticeFragment.playSeekBar
                    .setMax(ControlPlay.mediaPlayer.getDuration());
            FantingPracticeFragment.playSeekBar
                    .setProgress(ControlPlay.mediaPlayer.getCurrentPosition());
        }
        // 不停给自己发送消息
        player.tickHandler.postDelayed(player.tickRunnable, 100);
    }

}
