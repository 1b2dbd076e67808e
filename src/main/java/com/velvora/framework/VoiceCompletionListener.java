package com.velvora.framework;

import android.media.MediaPlayer;

/**
 * The question audio has ended: the voice animation stops on its last frame.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final CourseExerciseFragment fragment;

    VoiceCompletionListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (fragment.voiceAnimation != null && fragment.voiceAnimation.isRunning()) {
            fragment.voiceAnimation.selectDrawable(2);
            fragment.voiceAnimation.stop();
        }
    }
}
