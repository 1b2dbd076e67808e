/*
 * Turns each Netroid reply into RequestCallback calls, forwarding the start, cancel, finish and
 * transport-error events one for one; every callback call is skipped while the callback is null.
 * onSuccess parses the text once and then picks one outcome from the parsed object. The outcomes,
 * checked in order, are: a logout when login matters, a success, or a server error.
 */
package com.velvora.baselib.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.request.RequestError;

/**
 * Reads a JSON reply for a RequestCallback: status_code 200 or 201 (or none) is a success and
 * passes the raw text on; any other code becomes a RequestError with the reply's msg, msg_en and
 * data. With loginRequired, is_login false logs out and broadcasts the logout action instead.
 */
public class HandlerRequestCallback extends Listener<String> {
    /**
     * May be null; every forwarding method checks it before calling.
     */
    private final RequestCallback callback;
    private final Context context;
    /**
     * Used only in the log line written when the reply parses to null.
     */
    private final String requestPath;
    private final boolean loginRequired;

    public HandlerRequestCallback(RequestCallback callback, Context context, String requestPath,
                                  boolean loginRequired) {
        this.callback = callback;
        this.context = context;
        this.requestPath = requestPath;
        this.loginRequired = loginRequired;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onRequestPreExecute();
        }
    }

    /**
     * The login check runs before the status code is looked at, so a reply with is_login false and
     * code 200 still logs out, and the callback then hears neither success nor error.
     */
    @Override
    public void onSuccess(String response) {
        JSONObject json;
        try {
            json = JSONObject.parseObject(response);
        } catch (Exception e) {
            // Text that is not JSON gets an error with only a fixed message and the default error
            // code.
            RequestError error = new RequestError();
            error.msg = "服务器出现故障";
            if (callback != null) {
                callback.onRequestError(error);
            }
            return;
        }
        // A null parse result is only logged, and the callback hears nothing of this reply from
        // onSuccess.
        if (json == null) {
            Logger.log("服务器返回空 " + requestPath);
            return;
        }
        String statusCode = json.getString("status_code");
        if (TextUtils.isEmpty(statusCode)) {
            statusCode = "200";
        }
        // The code stays 404 when the text is not a number, so a status_code such as "ok" takes
        // the error branch.
        int code = 404;
        try {
            // Parsing as a double accepts decimal text; for example "201.0" gives 201, a success.
            code = (int) Double.parseDouble(statusCode);
        } catch (Exception e) {
        }
        // containsKey is needed because getBooleanValue yields false for a missing key, which
        // would log out on every reply without is_login.
        if (loginRequired && json.containsKey("is_login") && !json.getBooleanValue("is_login")) {
            UserInfo.getInstance(context).logout();
            context.sendBroadcast(new Intent("com.velvora.toelfzj.LOGOUT_ACTION"));
        } else if (code == 200 || code == 201) {
            if (callback != null) {
                callback.onRequestSuccess(response);
            }
        } else {
            RequestError error = new RequestError();
            error.errCode = code;
            error.msg = json.getString("msg");
            error.msg_en = json.getString("msg_en");
            error.data = json.getString("data");
            if (callback != null) {
                callback.onRequestError(error);
            }
        }
    }

    @Override
    public void onError(NetroidError error) {
        if (callback != null) {
            // Transport failures reach the caller as an empty RequestError with no message or
            // data.
            callback.onRequestError(new RequestError());
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onRequestCancel();
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onRequestFinish();
        }
    }
}
