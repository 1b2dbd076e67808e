/*
 * Builds and sends the seat-related HTTP requests as static helpers on BaseRequest. Each one first
 * checks the network, builds the URL from a configured base plus a path, wraps the caller's
 * callback, and sends it with sendWithoutCache under the shared tag "SeatRequest". Only loadSeats
 * reacts when offline, with a toast; the other three return without sending and never call their
 * callback. loadExamTime and saveExamTime use the same path, with GET to read and POST to write.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.course.BaseRequest;
import com.velvora.framework.config.ApiConfig;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 考位相关的网络请求。
 */
public class SeatAdLoader extends BaseRequest
{
    /**
     * 从服务器获得城市考位列表数据，没有网络时给出提示。
     * 
     * @param context
     *            当前上下文
     * @param province
     *            省份名称
     * @param responseCallback
     *            请求的响应回调函数。
     */
    public static void loadSeats(final Context context, final String province, MapResponseCallback responseCallback)
    {
        // Offline, only the toast is shown: no request is sent and responseCallback receives none
        // of its calls.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ErrorToaster.show(context, R.string.no_network);
        }
        else
        {
            StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflseat/seats");
            // TextUtils.isEmpty is true for both null and "", so either one omits the query. A
            // province of "P" gives easyApiUrl + "/toeflseat/seats?province=P".
            if (!TextUtils.isEmpty(province))
            {
                // The province is appended exactly as given, with no encoding step here.
                url.append("?province=").append(province);
            }
            // MapResponseListener adapts the raw response to the caller's MapResponseCallback.
            ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET, url.toString(), null, new MapResponseListener(responseCallback));
            sendWithoutCache(request, "SeatRequest");
        }
    }
    
    /**
     * 从服务器获得考位月份页面数据。
     * 
     * @param context
     *            当前上下文
     * @param requestCallback
     *            请求的响应回调函数。
     */
    public static void loadSeatPage(final Context context, RequestCallback requestCallback)
    {
        // Offline, this method does nothing and requestCallback is never called.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // This URL uses ApiConfig.apiBaseUrl, while the other three methods use
            // ServerConfig.easyApiUrl.
            StringBuilder url = new StringBuilder(ApiConfig.apiBaseUrl).append("/page/page").append("?page_code=seat_month");
            
            // The relative path is also passed as a separate string to HandlerRequestCallback, so
            // it must stay in step with the URL above.
            BaseHttpRequest request = new BaseHttpRequest(context, Request.Method.GET, url.toString(), null,
                    new HandlerRequestCallback(requestCallback, context, "/page/page?page_code=seat_month", false));
            sendWithoutCache(request, "SeatRequest");
        }
    }
    
    /**
     * 从服务器获取考试时间。
     * 
     * @param context
     *            当前上下文
     * @param requestCallback
     *            请求的响应回调函数。
     */
    public static void loadExamTime(final Context context, RequestCallback requestCallback)
    {
        // Offline, nothing is sent and requestCallback is never called.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/user/examtime");
            BaseHttpRequest request = new BaseHttpRequest(context, Request.Method.GET, url.toString(), null,
                    new HandlerRequestCallback(requestCallback, context, "/user/examtime", false));
            sendWithoutCache(request, "SeatRequest");
        }
    }
    
    /**
     * 保存考试时间到服务器。
     * 
     * @param context
     *            当前的上下文
     * @param examTime
     *            考试时间
     * @param requestCallback
     *            网络访问的响应回调
     */
    public static void saveExamTime(final Context context, String examTime, RequestCallback requestCallback)
    {
        // Offline, the exam time is not saved and the caller gets no callback.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/user/examtime");
            Map<String, Object> params = new HashMap<String, Object>();
            // The server reads the value under the key exam_time.
            params.put("exam_time", examTime);

            BaseHttpRequest request = new BaseHttpRequest(context, Request.Method.POST, url.toString(), params, new HandlerRequestCallback(
                    requestCallback, context, "/user/examtime", false));
            sendWithoutCache(request, "SeatRequest");
        }
    }
}
