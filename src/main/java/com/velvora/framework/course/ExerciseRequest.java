/*
 * Fetches a lesson's exercises with a GET request that bypasses the cache, passing the lesson id
 * and a fixed type of 2 as query parameters. The reply reaches the caller's callback through a
 * HandlerRequestCallback.
 */
package com.velvora.framework.course;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.framework.config.ApiConfig;

/**
 * 练习相关请求
 */
public class ExerciseRequest extends BaseRequest {

    /**
     * 获取课的练习项目
     */
    public static void fetchExercise(Context context, String lessonId, RequestCallback callback) {
        // For lessonId "42" the URL is BASE_URL + LESSON_EXERCISE followed by
        // "?lesson_id=42&type=2".
        String url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_EXERCISE).append("?lesson_id=").append(lessonId).append("&type=2").toString();
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(context, Request.Method.GET, url, null, new HandlerRequestCallback(callback, context, ApiConfig.LESSON_EXERCISE, true));
        sendWithoutCache(baseHttpRequest, "ExerciseRequest");
    }
}
