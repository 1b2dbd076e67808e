package com.velvora.framework;

import com.tencent.TIMCallBack;

/**
 * The lesson chat sign-in: on success the group conversation starts.
 */
class ImLoginCallback implements TIMCallBack {

    final PlayCourseActivity activity;

    ImLoginCallback(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.onLoginSuccess();
    }

    @Override
    public void onError(int code, String desc) {
        activity.onLoginError(code);
    }
}
