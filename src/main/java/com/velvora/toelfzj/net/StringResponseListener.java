/*
 * Adapts a Netroid Listener for requests that return a JSON string, parsing the body with fastjson
 * and reporting to a StringResponseCallback. handleResponse first parses the text: unparseable
 * text becomes an error result, while a null body or a null parse result is only logged. It then
 * redirects to login when is_login is false, reports codes other than 200 and 201 as errors, or
 * stores the community-ban flag and passes the original string on as success. Unlike the map
 * listener, it forwards cancellation and, on login expiry, finishes the other activities instead
 * of broadcasting.
 */
package com.velvora.toelfzj.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

public class StringResponseListener extends Listener {
    private StringResponseCallback callback;
    private Context context;
    private String requestTag;
    private boolean loginRequired;

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public StringResponseListener(StringResponseCallback callback, Context context, String requestTag, boolean loginRequired) {
        this.callback = callback;
        // Keeps only the application context, so context must be non-null here; the login redirect
        // later starts its activity from this context.
        this.context = context.getApplicationContext();
        this.requestTag = requestTag;
        this.loginRequired = loginRequired;
    }

    @Override
    public void onPreExecute() {
        if (null != callback) {
            callback.onRequestPreExecute();
        }
    }

    public void handleResponse(String response) {
        if (null == response) {
            LogUtil.logDebug("服务器返回空");
        } else {
            int code;
            JSONObject responseJson = null;
            try {
                responseJson = JSONObject.parseObject(response);
            } catch (Exception e) {
                // Unparseable text reports a fixed server-failure message to the callback and
                // returns without going further.
                ResponseResult result = new ResponseResult();
                result.message = "服务器出现故障";
                if (callback != null) {
                    callback.onRequestError(result);
                }
                return;
            }

            // parseObject can give null, for example for blank text; nothing reaches the callback
            // in that case.
            if (null == responseJson) {
                LogUtil.logDebug("服务器返回空");
            } else {
                String status_code = responseJson.getString("status_code");
                // An absent or empty status_code and the value "1" all become 200, so
                // {"status_code":"1"} is treated as success.
                if (TextUtils.isEmpty(status_code) || "1".equals(status_code)) {
                    status_code = "200";
                }
                try {
                    code = (int) Double.parseDouble(status_code);
                } catch (Exception e) {
                    // Text that is not a number, such as "ok", falls back to 404 and takes the
                    // error branch.
                    code = 404;
                }
                // is_login counts only when present and false; a missing key goes on to the
                // status-code check.
                if (loginRequired && responseJson.containsKey("is_login") && !responseJson.getBoolean("is_login")) {
                    //登录过期
                    UserInfo.getInstance(context).logout();
                    // Closes the other activities before login opens; unlike the map listener, no
                    // logout broadcast is sent.
                    ActivityStack.getInstance().finishOthers(context);
                    Intent intent = BaseActivity.createLoginIntent(context);
                    context.startActivity(intent);
                } else if (code != 200 && code != 201) {
                    ResponseResult result = new ResponseResult();
                    String msg = responseJson.getString("msg");

                    result.code = code;
                    result.message = msg;
                    // data is handed over as its JSON text, not as a parsed value.
                    result.data = responseJson.getString("data");
                    if (callback != null) {
                        callback.onRequestError(result);
                    }
                } else if (null != callback) {

                    try {
                        // The body is parsed again into BaseBean only to read the ban flag; any
                        // failure is swallowed, and success still follows with the original
                        // string.
                        BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                        if (baseBean != null && !TextUtils.isEmpty(baseBean.getIs_community_banned())) {
                            PrefsUtil.putString(context, "is_community_banned", baseBean.getIs_community_banned());
                            String is_community_banned = PrefsUtil.getString(context, "is_community_banned", "0");
                            System.out.println("stringapi是否禁言：" + is_community_banned);
                        }
                    } catch (Exception e) {
                    }
                    callback.onRequestSuccess(response);
                }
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
        if (callback != null) {
            callback.onRequestFinish();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            // Unlike MapResponseListener, cancellation reaches the callback.
            callback.onRequestCancel();
        }
    }

}
