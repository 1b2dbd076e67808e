/*
 * Adapts a Netroid Listener for requests whose response is a Map, forwarding lifecycle events to a
 * MapResponseCallback. handleResponse sorts each map into one of three outcomes: a logout and
 * login redirect when the server reports the session as lost, an error ResponseResult for status
 * codes other than 200 and 201, or success, which first stores the community-ban flag in
 * preferences. A null callback silences all notifications, and a null context disables the login
 * redirect. Cancellation is not forwarded.
 */
package com.velvora.toelfzj.net;

import android.content.Context;
import android.content.Intent;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.Map;

public class MapResponseListener extends Listener {
    private MapResponseCallback callback;
    /**
     * Null when built with the one-argument constructor, in which case the login redirect never
     * runs.
     */
    private Context context;
    private String requestTag;
    private int requestCode;
    /**
     * Left false by the two shorter constructors, so is_login is then ignored and only the status
     * code decides the outcome.
     */
    private boolean loginRequired;


    @Override
    public void onSuccess(Object response) {
        // The object is cast to a map without a check, so the request must produce a Map<String,
        // Object>.
        handleResponse((Map<String, Object>) response);

    }

    public MapResponseListener(MapResponseCallback callback, Context context, String requestTag, int requestCode,
                               boolean loginRequired) {
        this.callback = callback;
        this.context = context;
        this.requestTag = requestTag;
        this.requestCode = requestCode;
        this.loginRequired = loginRequired;
    }

    public MapResponseListener(MapResponseCallback callback, Context context, String requestTag,
                               boolean loginRequired) {
        this.callback = callback;
        this.context = context;
        this.requestTag = requestTag;
        this.loginRequired = loginRequired;
    }

    public MapResponseListener(MapResponseCallback callback, Context context) {
        this.context = context;
        this.callback = callback;
    }

    public MapResponseListener(MapResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (null != callback) {
            callback.onRequestPreExecute();
        }

    }

    public void handleResponse(Map<String, Object> response) {
        if (null == response) {
            // A null response is only logged; the callback gets neither success nor error.
            LogUtil.logDebug("服务器返回空");
        } else {
            String msg_en;
            // A missing key or an explicit empty string defaults to 200.
            String status_code = "" + response.get("status_code");
            if (null == response.get("status_code") || "".equals(status_code)) {
                status_code = "200";
            }

            // Parsing as a double accepts both "404" and the "404.0" text of a Double value; the
            // cast truncates, so 404.0 becomes 404 and the error branch runs.
            int errorCode = (int) Double.parseDouble(status_code);
            // When loginRequired is set, only an explicit is_login false counts; a missing key goes
            // on to the status code. This path logs out, broadcasts the logout action and opens
            // login without calling the callback.
            if (loginRequired && Boolean.FALSE.equals(response.get("is_login")) && null != context) {
                // Clears user state first, then broadcasts the logout action, then starts the
                // login screen.
                UserInfo.getInstance(context).logout();
                context.sendBroadcast(new Intent("com.velvora.toelfzj.LOGOUT_ACTION"));
                Intent intent = BaseActivity.createLoginIntent(context);
                context.startActivity(intent);
            } else if (errorCode != 200 && errorCode != 201) {
                ResponseResult result = new ResponseResult();
                // msg is cast to String, msg_en falls back to an empty string when its key is
                // absent, and data is passed through untyped.
                String msg = (String) response.get("msg");
                if (response.containsKey("msg_en")) {
                    msg_en = (String) response.get("msg_en");
                } else {
                    msg_en = "";
                }

                result.code = errorCode;
                result.message = msg;
                result.msgEn = msg_en;
                result.data = response.get("data");
                if (callback != null) {
                    callback.onRequestError(result);
                }
            } else if (null != callback) {
                try {
                    // The flag is written only when its key is present. Any exception here, such
                    // as a ClassCastException from a non-string value, is logged, and success is
                    // still delivered.
                    if (response.containsKey("is_community_banned")) {
                        String is_community_banned = (String) response.get("is_community_banned");
                        PrefsUtil.putString(context, "is_community_banned", is_community_banned);
                        is_community_banned = PrefsUtil.getString(context, "is_community_banned", "0");
                        System.out.println("map是否禁言：" + is_community_banned);
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
                // Outside the try, so success is reported even if storing the ban flag failed.
                callback.onRequestSuccess(response);
            }
        }

    }

    @Override
    public void onError(NetroidError error) {
        if (null != callback) {
            // Network-level failures deliver an empty ResponseResult; the NetroidError itself is
            // not passed on.
            callback.onRequestError(new ResponseResult());
        }

    }

    @Override
    public void onFinish() {
        if (null != callback) {
            callback.onRequestFinish();
        }

    }

    @Override
    public void onCancel() {

    }
}
