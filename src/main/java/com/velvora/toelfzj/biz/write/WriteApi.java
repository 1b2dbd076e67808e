/*
 * Builds and sends the writing module's HTTP requests. Each static method checks connectivity and
 * builds a URL on ServerConfig.easyApiUrl. It then wraps the caller's RequestCallback in a
 * HandlerRequestCallback labelled with an endpoint path and passes the BaseHttpRequest to
 * sendWithoutCache under the tag "WriteRequest". List and question fetches use GET with parameters
 * in the query string, while click-count and practice calls use POST with a parameter map or none.
 * The methods hold no state of their own.
 */
package com.velvora.toelfzj.biz.write;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.course.BaseRequest;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 写作api
 */
public class WriteApi extends BaseRequest {
    /**
     * 获取综合/独立写作列表
     */
    public static void fetchClassifyByType(Context context, int fromType, RequestCallback callback) {
        // When offline, it shows the no-network toast and returns before any request is built, so
        // this method never invokes the callback then.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // fromType 0 selects type=integrate and any other value selects independent; for example,
        // 1 gives <easyApiUrl>/write/classify?type=independent.
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/classify").append("?").append("type=").append(fromType == 0 ? "integrate": "independent");
        // This is a GET with a null parameter map, since the query string already carries the
        // type.
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.GET,
                sb.toString(),
                null,
                new HandlerRequestCallback(callback, context, "/write/classify",
                        false));
        // Every method here dispatches through the BaseRequest helper with the same "WriteRequest"
        // tag.
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 获取写作真题列表
     */
    public static void fetchTpos(Context context, RequestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/tpos");
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.GET,
                sb.toString(),
                null,
                new HandlerRequestCallback(callback, context, "/write/tpos",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 更新综合/独立写作点击量
     */
    public static void fetchClassifyById(Context context, String class_id, RequestCallback callback) {
        // When offline, this returns silently with no toast, unlike the list fetches above.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/classify");
        // class_id travels in the POST parameter map to the same /write/classify path that the
        // list fetch reads with GET.
        Map<String, Object> params = new HashMap<>();
        params.put("class_id", class_id);
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.POST,
                sb.toString(),
                params,
                new HandlerRequestCallback(callback, context, "/write/classify",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 以POST方式提交真题id
     */
    public static void fetchTpoById(Context context, String tpo_id, RequestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/tpos");
        // tpo_id goes in the POST parameter map and shares the /write/tpos path with the GET list
        // fetch.
        Map<String, Object> params = new HashMap<>();
        params.put("tpo_id", tpo_id);
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.POST,
                sb.toString(),
                params,
                new HandlerRequestCallback(callback, context, "/write/tpos",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 以POST方式请求写作练一练
     */
    public static void fetchPractices(Context context, RequestCallback callback) {
        // This is a POST with no parameters, so null is passed as the map.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/practice");
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.POST,
                sb.toString(),
                null,
                new HandlerRequestCallback(callback, context, "/write/practice",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 得到综合/独立写作题目
     */
    public static void fetchClassQuestions(Context context, String class_id, RequestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // class_id is appended to the query as given; for example, "12" yields
        // /write/classquestions?class_id=12.
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/classquestions").append("?").append("class_id=").append(class_id);
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.GET,
                sb.toString(),
                null,
                new HandlerRequestCallback(callback, context, "/write/classquestions",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 得到真题题目
     */
    public static void fetchTpoQuestions(Context context, String tpo_id, RequestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // tpo_id follows the same pattern; for example, "3" yields /write/tpoquestions?tpo_id=3.
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                "/write/tpoquestions").append("?").append("tpo_id=").append(tpo_id);
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.GET,
                sb.toString(),
                null,
                new HandlerRequestCallback(callback, context, "/write/tpoquestions",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * 呼叫地址
     */
    public static void fetchFromUrl(Context context, String url, RequestCallback callback){
        // The caller's URL is used whole, without the easyApiUrl prefix, and an offline device
        // gets no toast.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        BaseHttpRequest request = new BaseHttpRequest(
                context,
                Request.Method.GET,
                url.toString(),
                null,
                new HandlerRequestCallback(callback, context, "/write/tpoquestions",
                        false));
        sendWithoutCache(request, "WriteRequest");
    }

    /**
     * Fetches the learning home data from /learning/home by GET and returns silently when offline.
     */
    public static void fetchLearningHome(Context context, RequestCallback requestCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append("/learning/home");
        BaseHttpRequest r = new BaseHttpRequest(
                context,
                Request.Method.GET,
                sb.toString(),
                null,
                new HandlerRequestCallback(requestCallback, context, "/learning/home",
                        false));
        sendWithoutCache(r, "WriteRequest");
    }

    /**
     * Fetches new experience entries by GET with type in the query, so "1" gives
     * /toeflexp/new?type=1; when offline it returns silently.
     */
    public static void fetchNewExperience(Context context, String type, RequestCallback requestCallback){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflexp/new").append("?type=").append(type);
        BaseHttpRequest r = new BaseHttpRequest(
                context,
                Request.Method.GET,
                sb.toString(),
                null,
                new HandlerRequestCallback(requestCallback, context, "/toeflexp/new",
                        false));
        sendWithoutCache(r, "WriteRequest");
    }
}
