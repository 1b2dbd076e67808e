/*
 * Uses the same send-code endpoint as AccountApi.requestVerifyCode, plus a usage field. It then
 * binds the mobile with the code, and both calls go through BaseApi.post.
 */
package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.http.BaseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Binding a contact phone to the logged-in user: the code (type "0" SMS, "1" voice) and the bind.
 */
public class PhoneApi extends BaseApi {

	public PhoneApi(Context context) {
		super(context);
	}

	/**
	 * The extra usage field, passed through as given, is what sets this apart from the
	 * registration code request.
	 */
	public void getAuthCode(String mobile, String type, String usage, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("mobile", mobile);
		fields.put("type", type);
		fields.put("usage", usage);
		fields.put("from", "1");
		post("/user/sendsmscode", fields, callback);
	}

	public void bindPhone(String mobile, String code, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("mobile", mobile);
		fields.put("verify_code", code);
		post("/user/bindmobile", fields, callback);
	}
}
