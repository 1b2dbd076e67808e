/*
 * Every API class in this package sends its request through post. post builds an xUtils form
 * request from the field map, adds the current cookie and sends it to the user server host joined
 * with the path.
 */
package com.velvora.login.api;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.login.config.LoginConfig;

import java.util.Map;

/**
 * Sends the form posts of the user server (LoginConfig.BASE_URL) with the app's cookie; the
 * reply goes to the BaseCallback.
 */
abstract class BaseApi {

	final Context context;

	BaseApi(Context context) {
		this.context = context;
	}

	/**
	 * The cookie is looked up at each call, not stored in the instance.
	 */
	void post(String path, Map<String, String> fields, BaseCallback callback) {
		RequestParams params = new RequestParams();
		params.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
		for (Map.Entry<String, String> field : fields.entrySet()) {
			params.addBodyParameter(field.getKey(), field.getValue());
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://" + LoginConfig.BASE_URL + path,
				params, callback);
	}
}
