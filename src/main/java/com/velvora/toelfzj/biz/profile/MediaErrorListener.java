/*
 * Handles a playback failure of the fragment's MediaPlayer by passing the row at playPosition to
 * the fragment's downloadAndPlay. Before that it clears allowLoading, marks the row's isPlay as 1
 * and refreshes the adapter, matching the IOException path in VoiceRequestCallback.
 */
package com.velvora.toelfzj.biz.profile;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final VoiceRequestCallback voiceRequestCallback;

    MediaErrorListener(VoiceRequestCallback voiceRequestCallback) {
        this.voiceRequestCallback = voiceRequestCallback;
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        voiceRequestCallback.fragment.allowLoading = false;
        if(voiceRequestCallback.fragment.oralList != null && voiceRequestCallback.fragment.oralList.size()> voiceRequestCallback.fragment.playPosition){
            voiceRequestCallback.fragment.oralList.get(voiceRequestCallback.fragment.playPosition).setIsPlay(1);
            voiceRequestCallback.fragment.adapter.notifyDataSetChanged();
            voiceRequestCallback.fragment.downloadAndPlay(voiceRequestCallback.fragment.oralList.get(voiceRequestCallback.fragment.playPosition).getFilename());
        }

        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener if one is set.
        return false;
    }
}
