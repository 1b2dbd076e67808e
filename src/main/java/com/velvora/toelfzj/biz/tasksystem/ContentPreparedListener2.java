/*
 * Once the media player is prepared, marks the fragment ready and sizes its progress bar to the
 * track length before playback starts.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ContentPreparedListener2 implements MediaPlayer.OnPreparedListener {
      final JingTingContentFragment fragment;

      ContentPreparedListener2(JingTingContentFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onPrepared(MediaPlayer mp) {
            fragment.isPrepared = true;
            int duration = fragment.mediaPlayer.getDuration();

            // The max is in milliseconds; completion later sets progress to this same duration to
            // show the bar as full.
            fragment.progressBar.setMax(duration);
            fragment.startPlayback();
      }
}
