/*
 * Lets the user drag the listening seek bar. Touch start pauses a wanted track and its timer, and
 * progress changes move the player, lyrics and time labels only while paused is set. Touch release
 * resumes playback if wantPlay is set.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.SeekBar;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.StringUtils;

class FanTingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FanTingPracticeMainFragment fragment;

    FanTingSeekBarListener(FanTingPracticeMainFragment fanTingPracticeMainFragment) {
        this.fragment=fanTingPracticeMainFragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.fragment.wantPlay) {
            // Playback resumes only when it was wanted. paused is cleared in both cases, so later
            // setProgress calls from ProgressHandler no longer seek the player.
            this.fragment.player.start();
            this.fragment.startTimer();
        }
        this.fragment.paused = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.onEvent(this.fragment.getActivity(), "task_fanting_progressBar");
        if (this.fragment.wantPlay) {
            this.fragment.player.pause();
            this.fragment.stopTimer();
        }
        // paused follows prepared, which the prepared listener sets, so dragging seeks only once
        // the media is prepared.
        if (this.fragment.prepared) {
            this.fragment.paused = true;
        } else {
            this.fragment.paused = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (this.fragment.paused) {
            // progress is used as milliseconds, matching a max taken from getDuration. The lyric
            // view follows the player's position after the seek rather than progress itself.
            this.fragment.player.seekTo(progress);
            FanTingPracticeMainFragment.lrcView.seekLrcToTime(this.fragment.player.getCurrentPosition());
            FanTingPracticeMainFragment.currentTimeText.setText(StringUtils.formatTime(progress));
            FanTingPracticeMainFragment.totalTimeText.setText(StringUtils.formatTime(this.fragment.player.getDuration()));
        }
    }
}
