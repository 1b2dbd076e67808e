/*
 * Each public method puts its request fields into a fresh HashMap and passes it, with an endpoint
 * path, to BaseApi.post, which sends it and hands the reply to the given callback. Sending a code
 * and checking it are separate calls, by mobile or by email. register and resetPassword then carry
 * the entered code as verify_code.
 */
package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.http.BaseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration and password reset: verification codes (type "0" SMS, "1" voice), their check,
 * the registration itself and the new password.
 */
public class AccountApi extends BaseApi {

	public AccountApi(Context context) {
		super(context);
	}

	/**
	 * Sets "from" to "1" as requestEmailCode does, and passes type through without checking it.
	 */
	public void requestVerifyCode(String mobile, String type, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("mobile", mobile);
		fields.put("type", type);
		fields.put("from", "1");
		post("/user/sendsmscode", fields, callback);
	}

	public void checkVerifyCode(String mobile, String code, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("mobile", mobile);
		fields.put("verify_code", code);
		post("/user/checksmscode", fields, callback);
	}

	public void requestEmailCode(String email, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("email", email);
		fields.put("from", "1");
		post("/user/sendemailcode", fields, callback);
	}

	public void checkEmailCode(String email, String code, BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("email", email);
		fields.put("verify_code", code);
		post("/user/checkemailcode", fields, callback);
	}

	/**
	 * Every field is put even when its value is null, since HashMap accepts null values.
	 */
	public void register(String mobile, String password, String verifyCode, String nickName,
			BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("mobile", mobile);
		fields.put("password", password);
		fields.put("verify_code", verifyCode);
		fields.put("nick_name", nickName);
		post("/user/register", fields, callback);
	}

	/**
	 * Puts mobile and email together in the one request, both as given.
	 */
	public void resetPassword(String password, String verifyCode, String mobile, String email,
			BaseCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("new_password", password);
		fields.put("verify_code", verifyCode);
		fields.put("mobile", mobile);
		fields.put("email", email);
		post("/user/resetpassword", fields, callback);
	}
}
