/*
 * Once the fragment's media player has prepared its source, this marks playback as started and
 * calls togglePlay on the fragment; the duration it reads is only printed to standard output.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
  final TestListenChooseFragment fragment;

  PreparedListener(TestListenChooseFragment paramTestListenChooseFragment) {
    this.fragment = paramTestListenChooseFragment;
  }

  public void onPrepared(MediaPlayer paramMediaPlayer) {
    this.fragment.hasStarted = true;
    int duration = this.fragment.mediaPlayer.getDuration();
    System.out.println("最大值：" + duration);

    this.fragment.togglePlay();
  }
}
