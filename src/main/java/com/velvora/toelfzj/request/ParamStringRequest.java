/*
 * Sends a form-encoded request and delivers its reply as a plain string. The constructor logs the
 * URL and parameters, adds platform, push client id and device-parameter headers, and sets a retry
 * policy. getBody converts each parameter with String.valueOf into a form body.
 */
package com.velvora.toelfzj.request;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.StringRequest;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.velvora.toelfzj.utils.LogUtil;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的请求
 */
public class ParamStringRequest extends StringRequest {
	private Map<String, Object> params;

	public ParamStringRequest(Context context,int method, String url, Map<String, Object> params, Listener<String> listener) {
		super(method, url, listener);
		this.params = params;
		LogUtil.logDebug("url:" + url);
		if (null != params) {
			LogUtil.logDebug("param:" + params.toString());
		}

		addHeader("platform", "android");
		String cid = PushManager.getInstance().getClientid(context);
		System.out.println("cid:" + cid);
		addHeader("cid", cid);
		addHeader("parameters", RequestHeaders.buildHeaderJson(context) );
		// Default policy: 10000 ms initial timeout, up to 3 retries, backoff multiplier 1.
		setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1f));

	}

	/**
	 * 设置为false时减少重试次数
     */
	public void setRetryEnabled(boolean isEnabled){
		// Passing true leaves the current policy unchanged; it does not restore three retries.
		if(!isEnabled)
		setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));//设为false时,最大重试次数设为1
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> netroidResponse = null;
		try {
			// The body is decoded with the charset Netroid recorded on the response and logged in
			// full.
			String resultStr = new String(response.data, response.charset);
			LogUtil.logDebug("resultStr:" + resultStr);
			netroidResponse = Response.success(resultStr, response);
		} catch (UnsupportedEncodingException e) {
			netroidResponse = Response.error(new ParseError(e));
		} catch (Exception e) {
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
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String value = null;
					// value is always null at this point, so each parameter is sent as
					// String.valueOf of its value, and a null value becomes the text null.
					value = TextUtils.isEmpty(value) ? String.valueOf(entry.getValue()) : value;
					keyValues.put(entry.getKey(), value);
				}

				return encodeParameters(keyValues, getParamsEncoding());
			}
		} catch (Exception e) {
		}

		// Null means no body; it is returned for a missing or empty map or when encoding throws.
		return null;
	}
}
