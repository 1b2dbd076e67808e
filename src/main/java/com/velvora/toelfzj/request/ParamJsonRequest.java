/*
 * Builds a form-encoded request whose JSON reply is parsed into a Map<String,Object>. The
 * constructor adds device headers, plus user identity headers when logged in, and sets a retry
 * policy. getBody turns the parameter map into a form body, optionally passing each value through
 * a ParamValueEncoder. parseNetworkResponse decodes the reply with Gson and hands the map to an
 * optional ResponseCallback before returning it to Netroid as a success.
 */
package com.velvora.toelfzj.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.JsonRequest;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.velvora.toelfzj.utils.LogUtil;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于进行数据解析的Request
 */
public class ParamJsonRequest extends JsonRequest<Map<String,Object>> {
	/**
	 * Form fields for getBody; when null or empty, no body is produced.
	 */
	private Map<String,Object> params;
	/**
	 * Optional hook that parseNetworkResponse calls with the parsed map before it returns the
	 * success response.
	 */
	private ResponseCallback callback;
	private ParamValueEncoder encoder;

	public interface ResponseCallback{
		public void onResponse(Map<String,Object> responseResult);
	}

	/**
	 * Convenience constructor with no callback and no encoder; it also logs the URL and, when
	 * present, the parameters.
	 */
	public ParamJsonRequest(Context context, int method, String url, Map<String, Object> params, Listener<Map<String,Object>> listener) {
		this(context, method, url, params,  listener, null, null);
		LogUtil.logDebug("url:" + url);
		if (null != params) {
			LogUtil.logDebug("param:" + params.toString());
		}

	}
	public ParamJsonRequest(Context context, int method, String url, Map<String, Object> params, Listener<Map<String,Object>> listener, ResponseCallback callback, ParamValueEncoder encoder) {
		super(method, url, null ,listener);
		this.callback = callback;
		this.encoder = encoder;
		this.params = params;
		try {
			// The Cookie header is the HashMap's toString form, such as {uid=7, system=Android,
			// ...}. Logged-in users get uid and login_key on top of the device fields. A failure
			// while gathering the fields leaves the request without a Cookie header.
			if (UserInfo.getInstance(context).isLogin()) {
				Map<String, String> cookieParams = new HashMap<String, String>();
				UserInfo userInfo = UserInfo.getInstance(context);
				cookieParams.put("uid", userInfo.userId + "");
				cookieParams.put("login_key", userInfo.login_key);
				cookieParams.put("app_version", RequestHeaders.getAppVersion(context));
				cookieParams.put("system_version", RequestHeaders.getSystemVersion(context));
				cookieParams.put("system", "Android");
				cookieParams.put("device_id", RequestHeaders.getDeviceId(context));
				cookieParams.put("device", RequestHeaders.getDeviceModel(context));
				addHeader("Cookie", cookieParams.toString());
			}else{
				Map<String, String> cookieParams = new HashMap<String, String>();
				cookieParams.put("app_version", RequestHeaders.getAppVersion(context));
				cookieParams.put("system_version", RequestHeaders.getSystemVersion(context));
				cookieParams.put("system", "Android");
				cookieParams.put("device_id", RequestHeaders.getDeviceId(context));
				cookieParams.put("device", RequestHeaders.getDeviceModel(context));
				addHeader("Cookie", cookieParams.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHeader("platform", "android");
		String cid = PushManager.getInstance().getClientid(context);
		addHeader("cid", cid);
		addHeader("parameters", RequestHeaders.buildHeaderJson(context));
		// 10000 ms initial timeout, up to 3 retries, backoff multiplier 1.
		setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1f));
	}

	@Override
	protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
		Response<Map<String,Object>> netroidResponse = null;
		Map<String,Object> resultResponse = null;

		try {
			String resultStr = new String(response.data, response.charset);
			// Replies of 10000 characters or more are parsed but not logged.
			if (resultStr.length() < 10000) {
				LogUtil.logDebug("resultStr:" + resultStr);
			}

			Gson parser = new Gson();
			// When Gson parses into Map<String,Object>, JSON numbers become Double values and
			// nested objects become maps.
			resultResponse = parser.fromJson(resultStr, new MapTypeToken().getType());

			// The callback is skipped once the request is canceled, but the success response is
			// still built.
			if (null != callback && !isCanceled()) {
				callback.onResponse(resultResponse);
			}

			netroidResponse = Response.success(resultResponse, response);
		} catch (UnsupportedEncodingException e) {
			netroidResponse = Response.error(new ParseError(e));
		} catch (Exception e) {
			// Any failure, including malformed JSON, becomes a ParseError instead of propagating.
			netroidResponse = Response.error(new ParseError(e));
		}

		return netroidResponse;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	@Override
	public byte[] getBody() {
		try {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			if (params != null && params.size() > 0) {
				for (Map.Entry<String, Object> entry:params.entrySet()) {
					String value = null;
					if (encoder != null) {
						// The encoder sees the raw key and value. A null or empty result falls
						// back to String.valueOf, so if the encoder returns "" for the value 5,
						// the field is sent as 5.
						value = encoder.encode(entry.getKey(), entry.getValue());
					}
					// Not encoded
					value = TextUtils.isEmpty(value) ? String.valueOf(entry.getValue()) : value;
					keyValues.put(entry.getKey(), value);
				}

				return encodeParameters(keyValues, getParamsEncoding());
			}
		} catch (Exception e) {
		}

		// Null is returned for a missing or empty parameter map, and also when encoding throws,
		// because the exception is swallowed.
		return null;
	}
}
