/*
 * Refreshes the listening UI on each message. It reads position and duration from the fragment's
 * player and pushes them, rounded to whole seconds, to the seek bar, lyric view and time labels.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.StringUtils;

class ProgressHandler extends Handler {
    final FanTingPracticeMainFragment fragment;

    ProgressHandler(FanTingPracticeMainFragment fanTingPracticeMainFragment) {
        this.fragment=fanTingPracticeMainFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.player != null) {
            float per = (float) this.fragment.player.getCurrentPosition();
            float max = (float) this.fragment.player.getDuration();
            // Max is set here only while it is still 0. A duration of 61499 ms gives round(61.499)
            // = 61, so max becomes 61000.
            if (FanTingPracticeMainFragment.seekBar.getMax() == 0 && max > 0.0f) {
                FanTingPracticeMainFragment.seekBar.setMax(Math.round(max / 1000.0f) * 1000);
            }
            // Rounding to the nearest second turns 1500 ms into 2000 and 1499 ms into 1000.
            FanTingPracticeMainFragment.seekBar.setProgress(Math.round(per / 1000.0f) * 1000);
            FanTingPracticeMainFragment.lrcView.seekLrcToTime(Math.round(per / 1000.0f) * 1000);
            FanTingPracticeMainFragment.currentTimeText.setText(StringUtils.formatTime(Math.round(per / 1000.0f) * 1000));
            FanTingPracticeMainFragment.totalTimeText.setText(StringUtils.formatTime(Math.round(max / 1000.0f) * 1000));
        }
    }
}
