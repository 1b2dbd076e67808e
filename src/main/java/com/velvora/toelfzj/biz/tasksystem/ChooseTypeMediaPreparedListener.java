/*
 * Runs once the fragment's voice player has finished preparing. It marks the voice ready, puts a
 * running speaker animation on speakIcon, then asks the fragment to start the voice.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

import com.velvora.toelfzj.utils.SpeakerAnimations;

class ChooseTypeMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final ChooseTypeFragment fragment;

    ChooseTypeMediaPreparedListener(ChooseTypeFragment chooseTypeFragment) {
        this.fragment = chooseTypeFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.fragment.voiceReady = true;
        // A missing or idle animation is replaced by a newly created frame animation. A running
        // one is stopped on frame index 2 and then started again below.
        if (this.fragment.speakerAnimation == null || !this.fragment.speakerAnimation.isRunning()) {
            this.fragment.speakerAnimation = SpeakerAnimations.createSpeakerFrames(this.fragment.getActivity());
        } else {
            this.fragment.speakerAnimation.stop();
            this.fragment.speakerAnimation.selectDrawable(2);
        }
        this.fragment.speakIcon.setImageDrawable(this.fragment.speakerAnimation);
        this.fragment.speakerAnimation.start();
        // Playback starts only once the player is prepared.
        this.fragment.startVoice();
    }
}
