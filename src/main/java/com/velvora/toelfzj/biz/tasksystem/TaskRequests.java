/*
 * Builds and queues the task-system HTTP requests against ServerConfig.adaptiveLearningApiUrl.
 * Each method does nothing at all, not even a callback, when NetworkUtils reports no network.
 * Otherwise it attaches the user's cookie from UserInfo, tags the request from the caller's tag,
 * asks for a fresh reply with a zero cache lifetime, and hands the request to RequestManager. The
 * two GET requests report to the caller's callback, while the two POST requests report to fixed
 * callbacks in this package, CompleteRequestCallback and TimeoutRequestCallback.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.TaskEndCommit;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TaskRequests {

    /**
     * GET /tasks/clearinfo for one learning type; the reply reaches the given callback through
     * StringResponseListener. For LISTENING the URL is the base URL followed by
     * /tasks/clearinfo?learning_type=LISTENING.
     */
    public static void requestClearInfo(Context paramContext, StringResponseCallback paramStringResponseCallback, String tag, String learningType) {

        if (NetworkUtils.isNetworkAvailable(paramContext)) {
            // learningType is appended as is, with no URL encoding.
            StringBuilder localStringBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
            localStringBuilder.append("/tasks/clearinfo?learning_type=").append(learningType);
            // The path given to StringResponseListener repeats the request path without the base
            // URL.
            ParamStringRequest localParamStringRequest = new ParamStringRequest(paramContext, Request.Method.GET, localStringBuilder.toString(), null, new StringResponseListener(paramStringResponseCallback, paramContext, "/tasks/clearinfo?learning_type=" + learningType, false));
            localParamStringRequest.addHeader("Cookie", UserInfo.getInstance(paramContext).requestCookieKey());
            // tag is used only to build the request tag.
            localParamStringRequest.setTag(RequestManager.buildTag(tag));
            // setForceUpdate together with a zero-second cache expiry asks for a fresh reply on
            // every call rather than a cached one.
            localParamStringRequest.setForceUpdate(true);
            localParamStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(localParamStringRequest);
        }
    }

    /**
     * Works the same way as requestClearInfo, but sends GET /tasks/upgradeinfo.
     */
    public static void requestUpgradeInfo(Context paramContext, StringResponseCallback paramStringResponseCallback, String tag, String learningType) {
        if (NetworkUtils.isNetworkAvailable(paramContext)) {
            StringBuilder localStringBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
            localStringBuilder.append("/tasks/upgradeinfo?learning_type=").append(learningType);
            ParamStringRequest localParamStringRequest = new ParamStringRequest(paramContext, Request.Method.GET, localStringBuilder.toString(), null, new StringResponseListener(paramStringResponseCallback, paramContext, "/tasks/upgradeinfo?learning_type=" + learningType, false));
            localParamStringRequest.addHeader("Cookie", UserInfo.getInstance(paramContext).requestCookieKey());
            localParamStringRequest.setTag(RequestManager.buildTag(tag));
            localParamStringRequest.setForceUpdate(true);
            localParamStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(localParamStringRequest);
        }
    }

    /**
     * Reports task completion. The reply goes only to CompleteRequestCallback, never to a caller's
     * callback. taskId and durationInSec are wrapped in a TaskEndCommit and sent as one JSON
     * string under "data".
     */
    public static void submitTaskComplete(Context paramContext, String tag, String taskId, String durationInSec) {
        if (NetworkUtils.isNetworkAvailable(paramContext)) {
            StringBuilder localStringBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
            localStringBuilder.append("/tasks/complete");


            Map<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("data", JSON.toJSONString(new TaskEndCommit(taskId, durationInSec)));

            ParamStringRequest localParamStringRequest = new ParamStringRequest(paramContext, Request.Method.POST, localStringBuilder.toString(), localHashMap, new StringResponseListener(new CompleteRequestCallback(paramContext), paramContext, "/tasks/complete", false));
            localParamStringRequest.addHeader("Cookie", UserInfo.getInstance(paramContext).requestCookieKey());
            localParamStringRequest.setTag(RequestManager.buildTag(tag));
            localParamStringRequest.setForceUpdate(true);
            localParamStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(localParamStringRequest);
        }
    }

    /**
     * POST /pretest/timeout with learningType as the learning_type parameter. A 200 reply makes
     * TimeoutRequestCallback show the time-over dialog, which then opens the report for that
     * learning type.
     */
    public static void reportPretestTimeout(Context paramContext, String tag, String learningType) {
        if (NetworkUtils.isNetworkAvailable(paramContext)) {
            StringBuilder localStringBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
            localStringBuilder.append("/pretest/timeout");

            // Request parameters go in a map handed to ParamStringRequest; here the only entry is
            // learning_type.
            Map<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("learning_type", learningType);
            ParamStringRequest localParamStringRequest = new ParamStringRequest(paramContext, Request.Method.POST, localStringBuilder.toString(), localHashMap, new StringResponseListener(new TimeoutRequestCallback(paramContext, learningType), paramContext, "/tasks/complete", false));
            localParamStringRequest.addHeader("Cookie", UserInfo.getInstance(paramContext).requestCookieKey());
            localParamStringRequest.setTag(RequestManager.buildTag(tag));
            localParamStringRequest.setForceUpdate(true);
            localParamStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(localParamStringRequest);
        }
    }
}
