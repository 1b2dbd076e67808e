/*
 * Each message that arrives copies the player's current position to the seek bar and shows the
 * remaining time. It does nothing while the player is null or not playing.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

class OralFragment2ProgressHandler extends Handler{

    final OralContentFragment2 fragment;

    OralFragment2ProgressHandler(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.mediaPlayer != null) {
            try {
                if (fragment.mediaPlayer.isPlaying()) {
                    int nowPosition=fragment.mediaPlayer.getCurrentPosition();
                    fragment.seekBar.setProgress(nowPosition);
                    // Example: with a duration of 60000 ms and a position of 15000 ms, the call is
                    // updateTime(45000).
                    fragment.updateTime(fragment.duration-nowPosition);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // On IllegalArgumentException the player reference is replaced by a new,
                // unprepared MediaPlayer, which reports not playing on later ticks.
                fragment.mediaPlayer = null;
                fragment.mediaPlayer = new MediaPlayer();
            }
        }

    };
}
