/*
 * Records microphone audio to an AMR-NB file named after the given name, in a fixed directory on
 * external storage. One instance serves one recording: the constructor creates the MediaRecorder,
 * startRecording configures and starts it, and stopRecording stops and releases it, after which
 * the recorder cannot be reused.
 */
package com.velvora.toelfzj.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音类
 */
public class VoiceRecorder {

    private MediaRecorder recorder;

    private static int sampleRate = 8000;

    private String filePath;

    public VoiceRecorder(String fileName) {

        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        filePath = buildFilePath(fileName);
    }

    private String buildFilePath(String fileName) {
        File root = Environment.getExternalStorageDirectory();
        return root.getAbsolutePath() + "/WifiChat/voiceRecord/" + fileName + ".amr";
    }

    /**
     * Throws IOException before touching the recorder if storage is not mounted or the folder
     * cannot be created. The setters follow MediaRecorder's state rules: audio source before
     * output format, format before encoder, and prepare before start.
     */
    public void startRecording() throws IOException {
        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted,It is  " + state + ".");
        }

        File directory = new File(filePath).getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setOutputFile(filePath);

        recorder.prepare();
        recorder.start();
        recorder.setOnErrorListener(new RecorderErrorListener(this));
    }
    
    /**
     * release runs in finally, so the native recorder is freed even when stop throws, as it does
     * when a recording captured no data.
     */
    public void stopRecording() throws Exception{
        recorder.setOnErrorListener(null);
        try {
            recorder.stop();
        } finally {
            recorder.release();
        }
    }

    /**
     * 获取录音最大振幅
     */
    public double getMaxAmplitude() {
        // Peak amplitude since the previous call, widened to double; returns 0 if the recorder is
        // null or the call throws.
        if (recorder != null) {
            try {
                return recorder.getMaxAmplitude();
            } catch (Exception e) {
            }
        }
        return 0;

    }


}
