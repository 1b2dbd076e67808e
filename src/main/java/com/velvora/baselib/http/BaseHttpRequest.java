/*
 * Builds a Netroid string request that sends the "platform" and Cookie headers with every call.
 * The headers are set once in the constructor.
 */
package com.velvora.baselib.http;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.request.StringRequest;
import com.velvora.baselib.model.UserInfo;

import java.util.Map;

/**
 * A text request that carries the login Cookie and sends params as a form body.
 */
public class BaseHttpRequest extends StringRequest {
    private final Map<String, Object> params;

    public BaseHttpRequest(Context context, int method, String url, Map<String, Object> params,
                           Listener<String> listener) {
        super(method, url, listener);
        this.params = params;
        addHeader("platform", "android");
        // The Cookie is read when the request is built, so a login that happens later is not seen
        // by this request.
        addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
    }

    @Override
    public byte[] getBody() {
        // No params means no body at all, not an empty form.
        if (params == null || params.isEmpty()) {
            return null;
        }
        return encodeParameters(params, getParamsEncoding());
    }
}
