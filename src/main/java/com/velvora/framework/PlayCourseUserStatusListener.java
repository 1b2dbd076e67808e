/*
 * Reacts to instant-messaging account status: being forced offline is only logged, while an
 * expired user signature logs the user out and reports login error 1103 to the activity.
 */
package com.velvora.framework;

import com.tencent.TIMUserStatusListener;

class PlayCourseUserStatusListener implements TIMUserStatusListener {

    final PlayCourseActivity activity;

    PlayCourseUserStatusListener(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForceOffline() {//被其他终端挤下线
        System.out.println("你被其他人挤掉啦啦啦");
    }

    @Override
    public void onUserSigExpired() {//用户签名过期

        activity.logout();
        System.out.println("signature过期啦啦啦");
        activity.onLoginError(1103);
    }
}
