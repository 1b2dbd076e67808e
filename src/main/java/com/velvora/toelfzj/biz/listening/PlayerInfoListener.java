/*
 * Player info callback that sets the seek bar's range to the track length in milliseconds once
 * buffering ends.
 */
package com.velvora.toelfzj.biz.listening;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    final ListeningContentFragment fragment;

    PlayerInfoListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (fragment.player != null) {
                    int duration = fragment.player.getDuration();
                    // getDuration can report zero or less while the length is unknown; such values
                    // are skipped.
                    if (duration > 0) {
                        fragment.seekBar.setMax(duration);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false marks the info as not handled.
        return false;
    }
}
