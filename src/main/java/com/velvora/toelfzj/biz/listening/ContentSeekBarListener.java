package com.velvora.toelfzj.biz.listening;

import android.widget.SeekBar;

import com.velvora.easyofflinelib.service.EventTracker;

/**
 * SeekBar监听
 */
class ContentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ListeningContentFragment fragment;

    ContentSeekBarListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // isSeeking is set when a drag starts and cleared when it ends, so seeking and the time
        // text follow the user's drag.
        if (fragment.isSeeking) {
            fragment.player.seekTo(progress);
            fragment.updateTimeText(seekBar.getMax(), progress);
        }

        if ((((seekBar.getMax() - progress)) / 1000) != 0 && !fragment.epoShown) {
            fragment.practiceButton.setEnabled(true);
        } else {
            fragment.practiceButton.setEnabled(true);
            fragment.epoShown = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only a playing player is paused. onStopTrackingTouch resumes it under the same playing
        // check.
        if (fragment.playing) {
            fragment.player.pause();
            fragment.stopProgressTimer();
        }
        fragment.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.playing) {
            /**
             * 事件统计：拖动进度条
             */
            EventTracker.onEvent(fragment.context, "listenContent_seekProgress");

            fragment.player.start();
            fragment.startProgressTimer();
        }
        fragment.isSeeking = false;
    }
}
