/*
 * Once the media player is prepared, marks the fragment ready and sizes its progress bar to the
 * track length before playback starts.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class ContentPreparedListener implements MediaPlayer.OnPreparedListener {

      final JingTingContentFragment fragment;

      ContentPreparedListener(JingTingContentFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onPrepared(MediaPlayer mp) {
            fragment.isPrepared = true;
            int duration = fragment.mediaPlayer.getDuration();
            // Duration is in milliseconds, so any later progress values given to this bar must use
            // milliseconds too.
            fragment.progressBar.setMax(duration);
            fragment.startPlayback();
      }
}
