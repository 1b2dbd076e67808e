/*
 * Builds the login form and sends it through BaseApi.post to /user/login.
 */
package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.http.BaseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Account login: type 1 sends the account as mobile, 2 as email.
 */
public class LoginApi extends BaseApi {

	public LoginApi(Context context) {
		super(context);
	}

	public void login(int type, String account, String password, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		// Any type other than 1, not just 2, puts the account under "email".
		fields.put(type == 1 ? "mobile" : "email", account);
		fields.put("password", password);
		post("/user/login", fields, callback);
	}
}
