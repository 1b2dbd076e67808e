/*
 * Toggles listening playback: logs the click, then pauses the fragment's media player if it is
 * playing; otherwise it puts the animation on the speak icon and starts the player.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

/**
 * 重新听听力训练
 */
class ReListenClickListener implements View.OnClickListener {

    final ExamListeningPracticeFragment fragment;

    ReListenClickListener(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        EventTracker.onEvent(fragment.context, "listenExam_reListenClick");
        // isListening ends as the state after the toggle: true when the player was idle, false
        // when it was playing.
        fragment.isListening = true;
        if (fragment.mediaPlayer.isPlaying()) {
            fragment.isListening = false;
        }

        if (fragment.isListening) {
            //播放
            fragment.speakIcon.setImageDrawable(fragment.speakAnimation);
            fragment.mediaPlayer.start();
        } else {
            //暂停
            fragment.mediaPlayer.pause();
        }
        fragment.updateSpeakAnimation(fragment.isListening);


    }

}
