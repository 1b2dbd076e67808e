package com.velvora.toelfzj.request;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.request.StringRequest;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.igexin.sdk.PushManager;

import java.nio.charset.Charset;

/**
 * A POST whose body is the given JSON text (the collected offline records), with the app's
 * platform, cid and parameters headers.
 */
public class PostBodyRequest extends StringRequest {

    private final String body;

    public PostBodyRequest(Context context, String url, String body, Listener<String> listener) {
        super(Method.POST, url, listener);
        this.body = body;
        addHeader("platform", "android");
        addHeader("cid", PushManager.getInstance().getClientid(context));
        addHeader("parameters", RequestHeaders.buildHeaderJson(context));
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }
}
