// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): keeps the engine parameters ("appid=...,engine_mode=...") given at start.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
