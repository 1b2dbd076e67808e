/*
 * On every start command, requests /activities/event when the network is available and lets
 * CourseMsgCallback store and broadcast the result. No request is made offline, and the start
 * result is whatever the base Service returns.
 */
package com.velvora.toelfzj.biz.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.concurrent.TimeUnit;

/**
 * 轮询课程信息
 */
public class PullCourseMsgService extends Service {

    /**
     * 主要是用在于网络请求相关的方法里面，方便判定是哪个请求打的印记
     */
    private static final String TAG = PullCourseMsgService.class.getSimpleName();

    /**
     * One callback instance is reused for every request and uses this service as its Context when
     * writing preferences.
     */
    private StringResponseCallback callback = new CourseMsgCallback(this);


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug("onCreate() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug("onStartCommand() executed ");

        fetchCourseMsg();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 请求课程活动信息
     */
    private void fetchCourseMsg() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerConfig.easyApiUrl).append("/activities/event");

            ParamStringRequest request = new ParamStringRequest(this, Request.Method.GET, sb.toString(), null, new StringResponseListener(callback, this, "/activities/event", false));
            // The user's cookie from UserInfo is attached to each request.
            request.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());

            request.setTag(RequestManager.buildTag(TAG));
            // Forced update plus a zero-second cache expiry means each poll fetches fresh data
            // instead of a cached response.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

}
