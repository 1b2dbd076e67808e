/*
 * Lets the user scrub the audio with the seek bar. Touching pauses playback and the timer,
 * dragging seeks and updates the time label, and releasing resumes if audio was playing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.SeekBar;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.StringUtils;

class ContentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
      final JingTingContentFragment fragment;

      ContentSeekBarListener(JingTingContentFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Seeks only while the user is tracking, so the progress handler's own setProgress
            // calls never trigger seekTo.
            if (fragment.isSeeking) {
                  fragment.mediaPlayer.seekTo(progress);
                  fragment.timeText.setText(StringUtils.formatTime(progress) + "/" + StringUtils.formatTime(seekBar.getMax()));
            }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
            EventTracker.onEvent(fragment.getActivity(), "task_jingting_progressBar");
            // isPlaying is left unchanged, so on release it still tells whether playback was
            // running before the drag began.
            if (fragment.isPlaying) {
                  fragment.mediaPlayer.pause();
                  fragment.stopTimer();
            }
            fragment.isSeeking = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
            // The timer restarts together with playback, so the handler resumes updating the bar
            // from the new position.
            if (fragment.isPlaying) {

                  fragment.mediaPlayer.start();
                  fragment.startTimer();
            }
            fragment.isSeeking = false;
      }
}
