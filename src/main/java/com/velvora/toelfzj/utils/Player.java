/*
 * Plays one audio stream through a MediaPlayer and keeps a seek bar and a time label in step with
 * it. A Timer ticks every second from construction; while audio plays and the bar is not held, it
 * posts to a Handler, which reads position and duration and updates the views. playUrl loads and
 * prepares a source, onPrepared shows the total length and the start button, and play and pause
 * move mediaStatus. stop releases the player and cancels the timer, after which both tick paths
 * see a null player and return.
 */
package com.velvora.toelfzj.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对于播放的处理
 */
public class Player  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private SeekBar seekBar;
    private TextView time,toggle;
    private ImageView buffer;
    public MediaPlayer mediaPlayer;
    private Timer mTimer = new Timer();
    public int mediaStatus;//1:准备完成，2开始播放，3暂停播放

    public Player(SeekBar seekBar, TextView time,TextView toggle,ImageView buffer){
        super();
        this.seekBar = seekBar;
        this.time = time;
        this.toggle = toggle;
        this.buffer = buffer;
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts ticking at once. The Timer runs on its own thread, which is why it only sends a
        // message and leaves view updates to the handler.
        mTimer.schedule(timerTask, 0, 1000);
    }

    TimerTask timerTask = new TimerTask() {
        public void run() {
            if (mediaPlayer == null)
                return;
            try {
                // Skipping ticks while the seek bar is pressed keeps them from overwriting the
                // position the user is dragging to.
                if (mediaPlayer.isPlaying() && seekBar.isPressed() == false) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

    };

    /**
     * Built without a looper argument, so it runs on the thread that constructed the Player. While
     * playing, the label shows remaining time, not total: duration 120000 and position 30000 give
     * "01:30", and with a seek bar max of 100 the progress is 100*30000/120000 = 25.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null)
                return;
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            time.setText(getTimeFromInt(duration - position));
            // Guards the division while the duration is still unknown or zero.
            if (duration > 0) {
                seekBar.setProgress(seekBar.getMax() * position / duration);
            }
        };
    };


    public void play(){
        mediaPlayer.start();
        this.mediaStatus = 2;
    }
    public void playUrl(String videoUrl){
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // Exceptions from any step are only printed, so when a source fails mediaStatus and
            // the views keep their earlier values.
            mediaPlayer.prepare();//进行缓冲
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause(){
        mediaPlayer.pause();
        this.mediaStatus = 3;
    }
    public void stop(){
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            try {
                this.mediaPlayer.release();
            }catch (Exception e){
                e.printStackTrace();
            }

            // Nulling the field is what makes the timer task and the handler stop touching the
            // released player. Cancelling mTimer also means this Player cannot tick again.
            this.mediaPlayer = null;
        }
        mTimer.cancel();
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        //准备完成后显示总时长
        this.buffer.clearAnimation();
        this.time.setText(getTimeFromInt(this.mediaPlayer.getDuration()));
        this.toggle.setText("");
        this.toggle.setBackgroundResource(R.drawable.speak_audio_start);
        this.mediaStatus = 1;
        Log.e("mediaPlayer", "onPrepared");
    }


    /**
     * Converts milliseconds to zero-padded minutes and seconds: 125000 gives "02:05" and 600000
     * gives "10:00". Zero or negative gives "0:00", and minutes past 99 keep all their digits.
     */
    public static String getTimeFromInt(int time){
        String result;
        if(time <= 0){
            result = "0:00";
        }else{
            int minute = time/1000/60;
            int second =  (time/1000) % 60;
            String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + String.valueOf(minute);
            String secondStr = second >= 10 ? String.valueOf(second) : "0" + String.valueOf(second);
            result = minuteStr + ":" + secondStr;
        }
        return result;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.e("mediaPlayer", "onCompletion");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }


}
