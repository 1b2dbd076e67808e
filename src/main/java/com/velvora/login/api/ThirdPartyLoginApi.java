package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.http.BaseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat login with the token and openid that the WeChat authorization gave.
 */
public class ThirdPartyLoginApi extends BaseApi {

	public ThirdPartyLoginApi(Context context) {
		super(context);
	}

	public void login(String accessToken, String openId, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("access_token", accessToken);
		fields.put("openid", openId);
		post("/user/wxlogin", fields, callback);
	}
}
