/*
 * Runs once the media player is prepared: it ends the buffering look, shows the pause icon,
 * enables the button, records the duration, sizes the seek bar to it and starts playback.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;
import android.view.View;

import com.velvora.toelfzj.R;

class OralFragment2PreparedListener implements MediaPlayer.OnPreparedListener {

    final OralContentFragment2 fragment;

    OralFragment2PreparedListener(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.playButton.clearAnimation();
        fragment.mediaToggle.setVisibility(View.GONE);
        fragment.playButton.setImageResource(R.drawable.speak_audio_pause);
        fragment.playButton.setEnabled(true);
        fragment.duration = mp.getDuration();
        fragment.seekBar.setMax(mp.getDuration());
        // The time label starts at the full duration; the progress handler later counts it down as
        // duration minus current position.
        fragment.updateTime(fragment.duration);
        mp.start();
    }

}
