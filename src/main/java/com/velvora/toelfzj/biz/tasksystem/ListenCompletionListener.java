/*
 * When playback ends, this stops the progress timer, shows the play icon, pauses the rotating
 * image and clears playRequested, so the seek bar listener no longer restarts playback after a
 * drag.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

 class ListenCompletionListener implements MediaPlayer.OnCompletionListener{
    final ListenPracticeFragment fragment;

     ListenCompletionListener(ListenPracticeFragment practiceFragment){
        fragment = practiceFragment;
    }

    public void onCompletion(MediaPlayer player){

        fragment.cancelTimer();
        fragment.updatePlayIcon(false);
        fragment.rotatingImage.pauseAnimation();
        fragment.playRequested = false;
    }
}
