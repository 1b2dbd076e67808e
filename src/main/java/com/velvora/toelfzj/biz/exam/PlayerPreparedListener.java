/*
 * When the MediaPlayer has finished preparing, enables the fragment's restart control and calls
 * updateSpeakAnimation(false); playback is not started here.
 */
package com.velvora.toelfzj.biz.exam;

import android.media.MediaPlayer;

/**
 * 播放器准备完成监听
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final ExamListeningPracticeFragment fragment;

    PlayerPreparedListener(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //准备好的回调
        fragment.restartLayout.setEnabled(true);
        fragment.updateSpeakAnimation(false);
    }
}
