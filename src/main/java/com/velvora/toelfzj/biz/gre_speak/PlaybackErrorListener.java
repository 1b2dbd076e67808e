/*
 * Runs on a player error. It clears showProgress, keeps the row at playingIndex marked as playing,
 * and falls back to playRecordFile with that row's filename. Returning false lets MediaPlayer also
 * call any completion listener already set, as the platform does for unhandled errors.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final AudioRequestCallback callback;

    PlaybackErrorListener(AudioRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        this.callback.fragment.showProgress = false;
        if (!((this.callback.fragment.voiceResponses == null) || (this.callback.fragment.voiceResponses.size() <= this.callback.fragment.playingIndex))) {
            this.callback.fragment.voiceResponses.get(this.callback.fragment.playingIndex).setIsPlay(1);
            this.callback.fragment.recordAdapter.notifyDataSetChanged();
            this.callback.fragment.playRecordFile(this.callback.fragment.voiceResponses.get(this.callback.fragment.playingIndex).getFilename());
        }
        return false;
    }
}
