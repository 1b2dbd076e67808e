/*
 * Two user calls. fetchUser GETs the profile from the login host, and submitEvaluation POSTs a
 * lesson rating. Both check the network first and send requests that bypass the cache through
 * BaseRequest. Offline, fetchUser does nothing at all while submitEvaluation shows a network error
 * toast; in neither case is the callback called.
 */
package com.velvora.framework.course;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.R;
import com.velvora.framework.config.ApiConfig;
import com.velvora.login.config.LoginConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关请求
 */
public class UserRequest extends BaseRequest {

    /**
     * 获取个人数据
     */
    public static void fetchUser(Context context, RequestCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            StringBuilder sb = new StringBuilder();
            String url = sb.append("http://")
                    .append(LoginConfig.BASE_URL)
                    .append(ApiConfig.USER_INFO).toString();
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest(context, Request.Method.GET, url, null, new HandlerRequestCallback(callback, context, ApiConfig.USER_INFO, false));
            sendWithoutCache(baseHttpRequest, "UserRequest");
        }
    }

    /**
     * 上传课程评价
     */
    public static void submitEvaluation(final Context context, String lessonId, String score, String content, final RequestCallback callback) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.network_error);
        } else {
            // lesson_id, score and content are sent as form fields exactly as passed.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("lesson_id", lessonId);
            params.put("score", score);
            params.put("content", content);

            String url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_EVALUATION).toString();
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest(context, Request.Method.POST, url, params, new HandlerRequestCallback(callback, context, null, false));
            sendWithoutCache(baseHttpRequest, "UserRequest");
        }
    }
}
