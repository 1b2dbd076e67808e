/*
 * Runs when the fragment's MediaPlayer reaches the end of a clip. It releases the player, then
 * sets the playing row's isPlay flag to 0 and refreshes the adapter. It reaches the fragment
 * through the prepared listener and its VoiceRequestCallback.
 */
package com.velvora.toelfzj.biz.profile;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPreparedListener preparedListener;

    MediaCompletionListener(MediaPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        preparedListener.voiceRequestCallback.fragment.mediaPlayer.release();
        // The size check skips the row update when playPosition no longer falls inside oralList.
        if(preparedListener.voiceRequestCallback.fragment.oralList != null && preparedListener.voiceRequestCallback.fragment.adapter != null
                && preparedListener.voiceRequestCallback.fragment.oralList.size() > preparedListener.voiceRequestCallback.fragment.playPosition){
            preparedListener.voiceRequestCallback.fragment.oralList.get(preparedListener.voiceRequestCallback.fragment.playPosition).setIsPlay(0);
            preparedListener.voiceRequestCallback.fragment.adapter.notifyDataSetChanged();
        }
    }
}
