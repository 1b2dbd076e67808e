/*
 * Fetches a URL as raw bytes, for example an image, and delivers the response body unchanged to
 * the listener. The constructor adds the same logged-in Cookie header as the other requests, plus
 * platform and push client id, but no parameters header and no body of its own.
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

public class ImageCodeRequest extends Request<byte[]> {

	private final Listener<byte[]> mListener;

	public ImageCodeRequest(Context context, int method, String url,
			Listener<byte[]> listener) {
		super(method, url, listener);
		mListener = listener;
		// When the user is not logged in, or reading session data fails, no Cookie header is sent.
		try {
			if (UserInfo.getInstance(context).isLogin()) {
				Map<String, String> cookie = new HashMap<String, String>();
				UserInfo u = UserInfo.getInstance(context);
				cookie.put("uid", String.valueOf(u.userId));
				cookie.put("login_key", u.login_key);
				cookie.put("app_version", RequestHeaders.getAppVersion(context));
				cookie.put("system_version",
						RequestHeaders.getSystemVersion(context));
				cookie.put("system", "Android");
				cookie.put("device_id", RequestHeaders.getDeviceId(context));
				cookie.put("device", RequestHeaders.getDeviceModel(context));
				addHeader("Cookie", cookie.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHeader("platform", "android");
		String cid = PushManager.getInstance().getClientid(context);
		addHeader("cid", cid);
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset="
				+ getParamsEncoding();

	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		try {
			// A null response is reported as success with null data rather than as an error, so
			// listeners must handle a null array.
			return response != null ? Response.success(response.data, response)
					: Response.success(null, response);
		} catch (Exception e) {
			return Response.error(new ParseError());
		}
	}
}
