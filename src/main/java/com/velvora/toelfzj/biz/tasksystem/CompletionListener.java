/*
 * When audio playback ends, this leaves the fragment's speaking animation on frame 2 if it is
 * running, stops it, and clears shouldPlay.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
  final TestListenChooseFragment fragment;

  CompletionListener(TestListenChooseFragment paramTestListenChooseFragment) {
    this.fragment = paramTestListenChooseFragment;
  }

  public void onCompletion(MediaPlayer paramMediaPlayer) {
    if ((this.fragment.speakAnimation != null) && (this.fragment.speakAnimation.isRunning())) {
      // The frame is chosen before stop, so the icon rests on that frame rather than wherever the
      // animation happened to be.
      this.fragment.speakAnimation.selectDrawable(2);
      this.fragment.speakAnimation.stop();
    }

    this.fragment.shouldPlay = false;
  }
}
