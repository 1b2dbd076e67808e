/*
 * Once the media player is prepared, this marks the fragment as prepared, sets the seek bar
 * maximum to the track duration in milliseconds and calls togglePlayback.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ListenPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenPracticeFragment fragment;

     ListenPreparedListener(ListenPracticeFragment practiceFragment){
        fragment = practiceFragment;
    }

    public void onPrepared(MediaPlayer player){

        fragment.prepared = true;
        int duration = fragment.mediaPlayer.getDuration();
        System.out.println("最大值：" + duration);
        // Seek bar progress therefore maps one to one onto the player positions passed to seekTo.
        fragment.seekBar.setMax(duration);
        fragment.togglePlayback();
    }
}
