/*
 * Sends a user's answers, serialized as JSON, as one form-encoded POST to the adaptive learning
 * service's /tasks/answer endpoint. The request is a ParamStringRequest carrying the user's
 * cookie, and the reply reaches the caller's StringResponseCallback through a
 * StringResponseListener.
 */
package com.velvora.toelfzj.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 提交答案的统一流程
 */
public class AnswerSubmitter {
    public static void submit(Context context, JSONObject jsonObject,
                              StringResponseCallback responseCallback, String tag) {
        // With a null context or no network the method returns without sending anything and
        // without calling the callback.
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            Map<String, Object> params = new HashMap<>();
            LogUtil.logDebugWithTag("dev", JSON.toJSONString(jsonObject));
            // The whole answer object travels as one JSON string under the single form key data.
            params.put("data", JSON.toJSONString(jsonObject));
            StringBuilder urlStringBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
            urlStringBuilder.append("/tasks/answer");
            ParamStringRequest request = new ParamStringRequest(context, Request.Method.POST, urlStringBuilder.toString(),
                    params, new StringResponseListener(responseCallback, context, "/tasks/answer", true));
            request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
            request.setTag(RequestManager.buildTag(tag));
            // Force update and a zero-second cache expiry keep Netroid from answering a submission
            // with a cached reply.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }
}
