/*
 * Starts voice playback once the player is prepared and pairs it with the speaker animation.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

import com.velvora.toelfzj.utils.SpeakerAnimations;

class ListenTransStartPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenTransFragment fragment;

    ListenTransStartPreparedListener(ListenTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.fragment.isReplaying = true;
        // A fresh animation is built when none exists or it is idle; a running one is stopped and
        // parked on frame 2, so the start call below restarts it.
        if (this.fragment.speakAnimation == null || !this.fragment.speakAnimation.isRunning()) {
            this.fragment.speakAnimation = SpeakerAnimations.createSpeakerFrames(this.fragment.getActivity());
        } else {
            this.fragment.speakAnimation.stop();
            this.fragment.speakAnimation.selectDrawable(2);
        }
        // The drawable is set before start, so the icon shows the animation that is being run.
        this.fragment.speakIcon.setImageDrawable(this.fragment.speakAnimation);
        this.fragment.speakAnimation.start();
        this.fragment.replayVoice();
    }
}
