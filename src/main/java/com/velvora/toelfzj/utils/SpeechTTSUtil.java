/*
 * Speaks text through the iFlytek cloud synthesizer behind one shared instance, optionally driving
 * a speaker animation. getInstance creates the instance once, from the first context it gets. init
 * builds the synthesizer and opens the settings preferences, and setParam rebuilds the synthesizer
 * if pause destroyed it, then applies voice and audio settings before each speak. The instance is
 * its own synthesizer listener; onCompleted and pause both reset the animation to its first frame
 * and stop it.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音朗读 对于Util
 */

public class SpeechTTSUtil implements SynthesizerListener {

    private static SpeechTTSUtil speechTTSUtil;

    private Context mContext;
    private SpeechSynthesizer mTts;
    /**
     * Public and static, so a change takes effect at the next setParam call of the shared
     * instance.
     */
    public static String voicerCloud ="catherine";
    private AnimationDrawable animation;
    private SharedPreferences mSharedPreferences;

    private SpeechTTSUtil(Context context){
        mContext = context;
        init();
    }
    /**
     * Not synchronized. Once the instance exists, the context passed in later calls is ignored.
     */
    public static SpeechTTSUtil getInstance(Context context){
        if(speechTTSUtil == null){
            speechTTSUtil = new SpeechTTSUtil(context);
        }
        return  speechTTSUtil;
    }

    public void init(){
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        mSharedPreferences = mContext.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
    }

    /**
     * 语音朗读，带有动画--传Animation
     * @param str
     * @param animation
     */
    public void speak(String str,AnimationDrawable animation){
        this.animation = animation;
        setParam();
        // A non-success code from startSpeaking is shown to the user as a short tip that includes
        // the code.
        int code = mTts.startSpeaking(str, this);
        if(code != ErrorCode.SUCCESS){
            Tips.tipShort(mContext,"语音合成失败,错误码: " + code);
        }
    }
    /**
     * 语音朗读
     * @param str
     */
    public void speak(String str){
        // Leaves any animation stored by an earlier speak call in place, so onCompleted still
        // resets that one.
        setParam();
        int code = mTts.startSpeaking(str, this);
        if(code != ErrorCode.SUCCESS){
            Tips.tipShort(mContext,"语音合成失败,错误码: " + code);
        }
    }
    public void close(){
        // Only drops the static reference; the synthesizer is neither stopped nor destroyed here,
        // and the next getInstance builds a new instance.
        if(speechTTSUtil != null){
            speechTTSUtil = null;
        }
    }

    /**
     * 停止播放
     */
    public void pause(){
        // Destroying and nulling mTts means the next speak goes through setParam, which runs init
        // again and creates a fresh synthesizer.
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
        if(animation != null){
            animation.selectDrawable(0);
            animation.stop();
        }
    }


    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtil.logDebug("InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Tips.tipShort(mContext,"初始化失败,错误码："+code);
            }
        }
    };
    /**
     * 参数设置
     */
    private void setParam(){
        if (mTts == null) {
            init();
        }
        // Clearing all parameters first keeps settings from an earlier call from carrying over.
        // The later values are read as strings from the com.iflytek.setting preferences, falling
        // back to 35 for speed and 50 for pitch and volume when unset.
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 使用在线合成
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置在线合成发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, voicerCloud);
        //设置合成语速
        mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences.getString("speed_preference", "35"));
        //设置合成音调
        mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences.getString("pitch_preference", "50"));
        //设置合成音量
        mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences.getString("volume_preference", "50"));
        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences.getString("stream_preference", "3"));
    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // Runs whether or not speechError is null, so the animation also stops when synthesis
        // fails.
        if(animation != null){
            animation.selectDrawable(0);
            animation.stop();
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
