/*
 * Handles the end of playback for the fragment's media player. It stops the progress timer,
 * switches the play control to its stopped state, pauses the animation and clears the playing
 * flag.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ContentCompletionListener implements MediaPlayer.OnCompletionListener {
      final JingTingContentFragment fragment;

      ContentCompletionListener(JingTingContentFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onCompletion(MediaPlayer mp) {
            fragment.stopTimer();
            fragment.updatePlayView(false);
            fragment.animationView.pauseAnimation();
            fragment.isPlaying = false;
            // Sets the bar to the full duration so it shows complete. The same millisecond scale
            // was set as its max on prepare.
            fragment.progressBar.setProgress(fragment.mediaPlayer.getDuration());
      }
}
