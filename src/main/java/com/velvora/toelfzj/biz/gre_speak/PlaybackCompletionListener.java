/*
 * Runs when playback of a fetched recording ends. It releases the fragment's player and sets the
 * row at playingIndex back to 0 (not playing), so the list redraws its idle state. The fragment is
 * reached through the prepared listener and its callback. The row update is skipped when the list
 * or adapter is missing, or when the index is past the end of the list.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackStartListener preparedListener;

    PlaybackCompletionListener(PlaybackStartListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        this.preparedListener.callback.fragment.mediaPlayer.release();
        if (((this.preparedListener.callback.fragment.voiceResponses != null) && (this.preparedListener.callback.fragment.recordAdapter != null)) && 
            (this.preparedListener.callback.fragment.voiceResponses.size() > this.preparedListener.callback.fragment.playingIndex)) {
            this.preparedListener.callback.fragment.voiceResponses.get(this.preparedListener.callback.fragment.playingIndex).setIsPlay(0);
            this.preparedListener.callback.fragment.recordAdapter.notifyDataSetChanged();
        }
    }
}
