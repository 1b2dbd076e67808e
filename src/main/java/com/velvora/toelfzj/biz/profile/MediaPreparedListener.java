/*
 * Starts playback once the fragment's MediaPlayer has finished preparing asynchronously.
 */
package com.velvora.toelfzj.biz.profile;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final VoiceRequestCallback voiceRequestCallback;

    MediaPreparedListener(VoiceRequestCallback voiceRequestCallback) {
        this.voiceRequestCallback = voiceRequestCallback;
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //要播放url的资源。
        if (voiceRequestCallback.fragment.mediaPlayer != null) {
            voiceRequestCallback.fragment.mediaPlayer.start();
            if (voiceRequestCallback.fragment.mediaPlayer.isPlaying()) {
                // The completion listener is attached only when start left the player playing, so
                // a clip that fails to start never reaches MediaCompletionListener's release and
                // row reset.
                voiceRequestCallback.fragment.mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));

            }
        }

    }
}
