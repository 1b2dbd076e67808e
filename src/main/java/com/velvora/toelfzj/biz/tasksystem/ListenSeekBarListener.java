/*
 * Lets the user scrub through the listening audio. Touching the bar logs an event, pauses the
 * player and timer if playback was requested, and sets seeking. While seeking, each progress
 * change seeks the player and updates the time text. Releasing the bar resumes the player and
 * timer under the same condition and clears seeking.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.SeekBar;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.StringUtils;

class ListenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ListenPracticeFragment fragment;

     ListenSeekBarListener(ListenPracticeFragment practiceFragment){
        fragment = practiceFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

        // Progress changes that arrive while seeking is false, such as setProgress calls from
        // code, do not move the player.
        if (fragment.seeking){

            fragment.mediaPlayer.seekTo(progress);
            fragment.timeText.setText(StringUtils.formatTime(progress) + "/" + StringUtils.formatTime(seekBar.getMax()));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar){

        EventTracker.onEvent(fragment.getActivity(), "task_listenTpo_progressBar");

        if (fragment.playRequested){

            fragment.mediaPlayer.pause();
            fragment.cancelTimer();
        }

        fragment.seeking = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar){

        if (fragment.playRequested){

            fragment.mediaPlayer.start();
            fragment.startTimer();
        }

        fragment.seeking = false;
    }
}
