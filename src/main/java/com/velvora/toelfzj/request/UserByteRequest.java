/*
 * Sends a request and delivers its reply as the raw response bytes, with no decoding. The
 * constructor adds a Cookie header of user and device fields, but only for logged-in users, plus
 * platform and push client id headers. parseNetworkResponse returns the body unchanged.
 */
package com.velvora.toelfzj.request;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.Response;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于用户登录后请求的数据,byte[]数据类型
 */
public class UserByteRequest extends Request< byte []> {

	private final Listener<byte []> listener;

	public UserByteRequest(Context context, int method, String url, Listener<byte []> listener) {
		super(method, url, listener);
		this.listener = listener;
		try {
			// Logged-out users get no Cookie header at all. Otherwise the map's toString form,
			// such as {uid=7, system=Android, ...}, is sent as is, and a failure while gathering
			// the fields also leaves the header out.
			if (UserInfo.getInstance(context).isLogin()) {
				Map<String, String> params = new HashMap<String, String>();
				UserInfo userInfo = UserInfo.getInstance(context);
				params.put("uid", userInfo.userId + "");
				params.put("login_key", userInfo.login_key);
				params.put("app_version", RequestHeaders.getAppVersion(context));
				params.put("system_version", RequestHeaders.getSystemVersion(context));
				params.put("system", "Android");
				params.put("device_id", RequestHeaders.getDeviceId(context));
				params.put("device", RequestHeaders.getDeviceModel(context));
				addHeader("Cookie", params.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHeader("platform", "android");
		String cid = PushManager.getInstance().getClientid(context);
		// Unlike ParamJsonRequest and ParamStringRequest, this request sets no parameters header
		// and no custom retry policy.
		addHeader("cid", cid);

	}
	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	@Override
	protected Response<byte []> parseNetworkResponse(NetworkResponse response) {
		Response<byte []> netroidResponse = null;

		try {
			if(null != response) {
				netroidResponse = Response.success(response.data,response);
			} else {
				// A null response still counts as success, with null data.
				netroidResponse = Response.success(null, response);
			}
		} catch (Exception e) {
			netroidResponse = Response.error(new ParseError());
		}

		return netroidResponse;
	}

}
