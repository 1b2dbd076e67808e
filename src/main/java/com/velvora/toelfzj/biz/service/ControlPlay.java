package com.velvora.toelfzj.biz.service;

import android.media.MediaPlayer;
import android.os.Handler;

import com.velvora.toelfzj.utils.LogUtil;

/**
 * Plays one listening audio and moves the listening screen's seek bar along with it every 100 ms.
 */
public class ControlPlay {

    static MediaPlayer mediaPlayer;
    Handler handler = new ProgressHandler(this);
    Runnable progressUpdater = new ProgressUpdater(this);
    Handler tickHandler = new Handler();
    Runnable tickRunnable = new ProgressTicker(this);

    public void play(String path) {
        handleCompletion();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.prepare();
            mediaPlayer.start();
            new Thread(new ProgressPoster(this)).start();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Stops the progress updates and releases the player.
     */
    void handleCompletion() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
