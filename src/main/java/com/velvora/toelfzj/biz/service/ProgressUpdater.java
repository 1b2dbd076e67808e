/*
 * Copies the static media player's current position and duration into the fragment's seek bar,
 * then reposts player.progressUpdater on player.handler after 100 ms to keep updating.
 */
package com.velvora.toelfzj.biz.service;

import com.velvora.toelfzj.biz.fanting.FantingPracticeFragment;

/**
 * 更新进度条
 */
class ProgressUpdater implements Runnable {

    final ControlPlay player;

    ProgressUpdater(ControlPlay player) {
        this.player = player;
    }

    @Override
    public void run() {
        FantingPracticeFragment.playSeekBar
                .setProgress(ControlPlay.mediaPlayer.getCurrentPosition());
        FantingPracticeFragment.playSeekBar
                .setMax(ControlPlay.mediaPlayer.getDuration());

        player.handler.postDelayed(player.progressUpdater, 100);
    }
}
