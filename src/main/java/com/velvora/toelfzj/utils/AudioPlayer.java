/*
 * Wraps one MediaPlayer and drives an optional seek bar, time text, play/pause toggle and
 * buffering view; any of them may be null. load releases any earlier player and prepares a new one
 * asynchronously. play and pause move between states, and a main-thread task refreshes the
 * progress every 500 ms while state is 2. release stops that task and frees the player, and load
 * calls it first.
 */
package com.velvora.toelfzj.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plays one audio (a teacher's comment) with a seek bar and the time left. state: 0 loading,
 * 1 ready, 2 playing, 3 paused or ended.
 */
public class AudioPlayer {

    public int state = 0;
    public MediaPlayer mediaPlayer;

    private final SeekBar seekBar;
    private final TextView timeText;
    private final TextView toggleView;
    private final View bufferView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task reposts itself while playing. Pause, completion and release remove it, and the
     * state check stops it in any other case.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && state == 2) {
                showProgress();
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayer(SeekBar seekBar, TextView timeText, TextView toggleView, View bufferView) {
        this.seekBar = seekBar;
        this.timeText = timeText;
        this.toggleView = toggleView;
        this.bufferView = bufferView;
    }

    /** Loads the audio at url; it becomes ready (state 1) once prepared. */
    public void load(String url) {
        // Freeing the previous player first keeps two players from ever playing at once.
        release();
        state = 0;
        if (bufferView != null) {
            bufferView.setVisibility(View.VISIBLE);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = 1;
                if (bufferView != null) {
                    bufferView.setVisibility(View.GONE);
                }
                showProgress();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = 3;
                handler.removeCallbacks(progressTask);
                if (toggleView != null) {
                    toggleView.setBackgroundResource(com.velvora.toelfzj.R.drawable.speak_audio_start);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the address fails, state stays 0, so play does nothing until the next load.
            LogUtil.logException(e);
        }
    }

    public void play() {
        // Before preparation finishes (state 0) the call is ignored. From state 3, start resumes,
        // or after the end it plays again from the beginning.
        if (mediaPlayer == null || state == 0) {
            return;
        }
        mediaPlayer.start();
        state = 2;
        handler.post(progressTask);
    }

    public void pause() {
        if (mediaPlayer != null && state == 2) {
            mediaPlayer.pause();
            state = 3;
            handler.removeCallbacks(progressTask);
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 0;
    }

    private void showProgress() {
        int duration = mediaPlayer.getDuration();
        int position = mediaPlayer.getCurrentPosition();
        if (seekBar != null && duration > 0) {
            // The position is scaled to the bar's range. For example, at 30 s of 120 s with max
            // 100: 30000*100/120000 = 25.
            seekBar.setProgress(position * seekBar.getMax() / duration);
        }
        if (timeText != null) {
            // Shows the time left, not the time already played.
            timeText.setText(StringUtils.formatTime(duration - position));
        }
    }
}
