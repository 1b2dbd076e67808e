package com.velvora.framework;

import android.media.MediaPlayer;

/**
 * The question audio is ready: from now on the voice button toggles play and pause.
 */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    final CourseExerciseFragment fragment;

    VoicePreparedListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.playing = true;
        fragment.toggleVoice();
    }
}
