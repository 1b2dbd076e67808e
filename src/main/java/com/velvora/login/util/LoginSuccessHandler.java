package com.velvora.login.util;

import android.content.Context;

import com.velvora.baselib.model.UserInfo;
import com.velvora.login.core.listener.LoginResultListener;

/**
 * What follows a login or registration: code 1 when the user has no phone bound yet, else 0.
 */
public class LoginSuccessHandler {

	public static void handle(Context context, LoginResultListener listener) {
		listener.onResult(UserInfo.getInstance(context).isBundlePhone() ? 0 : 1);
	}
}
