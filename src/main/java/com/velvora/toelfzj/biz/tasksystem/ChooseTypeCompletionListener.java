/*
 * Runs when the fragment's voice playback ends. It clears both play flags, stops a running speaker
 * animation on a fixed frame, then releases the player and drops the player and animation
 * references.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ChooseTypeCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChooseTypeFragment fragment;

    ChooseTypeCompletionListener(ChooseTypeFragment chooseTypeFragment) {
        this.fragment = chooseTypeFragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.fragment.shouldPlayVoice = false;
        this.fragment.voiceReady = false;
        if (this.fragment.speakerAnimation != null && this.fragment.speakerAnimation.isRunning()) {
            this.fragment.speakerAnimation.stop();
            this.fragment.speakerAnimation.selectDrawable(2);
        }
        // A released MediaPlayer cannot be used again, so the field is cleared right after
        // release.
        this.fragment.mediaPlayer.release();
        this.fragment.mediaPlayer = null;
        this.fragment.speakerAnimation = null;
    }
}
