package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * Reads words and example sentences aloud (speech synthesis through SpeechTTSUtil), with the
 * speaker animation that the speech ends.
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private final Context context;

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /** Gets the synthesizer ready before the first word. */
    public void prepare() {
        SpeechTTSUtil.getInstance(context);
    }

    /**
     * Reads text aloud; sentence tells an example sentence from a single word (both are read the
     * same way).
     */
    public void play(String text, AnimationDrawable animation, boolean sentence) {
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
        SpeechTTSUtil.getInstance(context).speak(text, animation);
    }

    /** Stops the reading; the animation goes back to its first frame. */
    public void stop() {
        SpeechTTSUtil.getInstance(context).pause();
        SpeechTTSUtil.getInstance(context).close();
    }

    /** Stops the reading and lets the synthesizer go; prepare or play makes a new one. */
    public void release() {
        stop();
    }
}
