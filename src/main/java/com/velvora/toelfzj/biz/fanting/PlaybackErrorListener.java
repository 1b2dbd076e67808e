package com.velvora.toelfzj.biz.fanting;

import android.media.MediaPlayer;

import com.velvora.toelfzj.R;

/**
 * The source could not be prepared or played: the loading animation stops and the next tap
 * prepares the track again. Returning false keeps the completion listener's call after an error.
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final FantingPracticeFragment fragment;

    PlaybackErrorListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fragment.needPrepare = true;
        FantingPracticeFragment.playBtn.clearAnimation();
        FantingPracticeFragment.playBtn.setImageResource(R.drawable.listening_play);
        return false;
    }
}
