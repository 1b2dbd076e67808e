/*
 * Polls on each start command with up to three independent fetches: task messages (only while
 * MessageTaskBean.isSend is true), the KeFu unread count, and login courses through CourseApi.
 * TaskMsgCallback and CourseRedCallback handle the responses and use this service as their
 * Context.
 */
package com.velvora.toelfzj.biz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.course.CourseApi;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.toelfzj.Models.MessageTaskBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.dao.AdInfoDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.concurrent.TimeUnit;

/**
 * 轮询消息
 */
public class TaskPullMsgService extends Service {

    /**
     * 主要是用在于网络请求相关的方法里面，方便判定是哪个请求打的印记
     */
    private static final String TAG = TaskPullMsgService.class.getSimpleName();

    /**
     * Both callbacks are built at field initialization and reused across every start command.
     */
    private StringResponseCallback callback = new TaskMsgCallback(this);
    private RequestCallback courseRedCallback = new CourseRedCallback(this);
    private AdInfoDao adInfoDao;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO is created once per service instance in onCreate, not once per start command.
        adInfoDao = new AdInfoDao(this);
        LogUtil.logDebug("onCreate() TaskPullService：消息轮询服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug("onStartCommand() TaskPullService：消息轮询服务");
        LogUtil.logDebugWithTag("msgpoll","LEVEL_UPGRADE：去请求升级吧"+ MessageTaskBean.isSend);
        // isSend is static state read on each start; when it is false only the message fetch is
        // skipped, and the unread-count and course requests still go out.
        if (MessageTaskBean.isSend){
            fetchMessages();
        }
        fetchUnreadCount(this);
        //请求课程红包信息
        CourseApi.getLoginCourses(this,courseRedCallback);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 请求消息接口
     */
    private void fetchMessages() {
        // Offline, the message request is skipped without notice; the unread-count and course
        // calls are not gated by this check.
        if (NetworkUtils.isNetworkAvailable(this)) {
            System.out.println("请求接口："+System.currentTimeMillis()+"++++++++++++++++");
            StringBuilder sb = new StringBuilder();
            sb.append(ServerConfig.messageApiUrl).append("/message/message");
            ParamStringRequest request = new ParamStringRequest(this, Request.Method.GET, sb.toString(), null, new StringResponseListener(callback, this, "/message/message", false));
            request.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            // Forced update and zero cache expiry make each poll go to the network.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }
    /*
     *  获取KeFu的未读数
     */
    public void fetchUnreadCount(Context context) {
        LogUtil.logDebugWithTag("msgpoll","获取未读数");
        KeFuUtils.getUnReadMessageCount(context);
    }
}
