// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no voice engine; a text to speak is reported on the main thread as begun, fully spoken and completed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Runnable speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        // Nothing is voiced and the set parameters are ignored; one main-thread run reports begin,
        // full progress and completion, whereas the SDK reports progress while audio plays.
        speaking = new Runnable() {
            @Override
            public void run() {
                speaking = null;
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, text.length(), null);
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        };
        main.post(speaking);
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        if (speaking != null) {
            main.removeCallbacks(speaking);
            speaking = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
