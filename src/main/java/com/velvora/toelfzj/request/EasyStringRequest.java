/*
 * Builds a Netroid string request whose body is the parameter map form-encoded and whose reply is
 * handed back as the decoded text. The constructor attaches a Cookie header of session and device
 * fields when the user is logged in, plus platform, push client id and a JSON parameters header
 * built by requestParameters. requestParameters also saves that JSON in preferences under
 * "parameters", where UploadOneFileRequest reads it back.
 */
package com.velvora.toelfzj.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.StringRequest;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.HttpHeaderBean;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.toelfzj.utils.SystemTool;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * String类型的数据请求
 * 
 * 
 */
public class EasyStringRequest extends StringRequest {

	private Map<String, Object> mParam;

	public EasyStringRequest(Context context, int httpMethod, String url,
			Map<String, Object> param, Listener<String> listener) {
		super(httpMethod, url, listener);
		mParam = param;
		LogUtil.logDebug("url:" + url);
		if (param != null) {
			LogUtil.logDebug("param:" + param.toString());
		}
		// Any failure while gathering session or device data only drops the Cookie header; the
		// remaining headers are still added below.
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
				// The header value is the HashMap.toString output, e.g. {uid=12, login_key=...,
				// system=Android, ...}, with entry order set by the hash map.
				addHeader("Cookie", cookie.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHeader("platform", "android");
		String cid = PushManager.getInstance().getClientid(context);
		addHeader("cid", cid);
		addHeader("parameters", requestParameters(context));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Bytes are decoded with the charset Netroid resolved for the response; any decoding
			// or other failure becomes a ParseError instead of an exception.
			String resultStr = new String(response.data, response.charset);
			LogUtil.logDebug("resultStr:" + resultStr);
			return Response.success(resultStr, response);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset="
				+ getParamsEncoding();

	}

	@Override
	public byte[] getBody() {
		try {

			// Each value is sent in its String.valueOf form, so a value 3 becomes "3" and a null
			// value becomes "null"; a null or empty map, or any encoding failure, returns a null
			// body.
			Map<String, String> encodedParams = new HashMap<String, String>();
			if (mParam != null && mParam.size() > 0) {
				for (Map.Entry<String, Object> entry : mParam.entrySet()) {
					String paramString = null;
					if (TextUtils.isEmpty(paramString)) {
						paramString = String.valueOf(entry.getValue());
					}
					encodedParams.put(entry.getKey(), paramString);
				}
				return encodeParameters(encodedParams, getParamsEncoding());
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 生成请求头中的parameters参数
	 */
	public String requestParameters(Context mContext) {
		String appName;
		// The package name picks the app_name value: the "com.velvora.toelfzj.en" build reports
		// "velvora.android.toelfzj.en", any other package the base name.
		if ("com.velvora.toelfzj.en".equals(SystemTool.getPackageName(mContext))) {
			appName = "velvora.android.toelfzj.en";
		} else {
			appName = "velvora.android.toelfzj";
		}
		final String cid = PushManager.getInstance().getClientid(mContext);
		// 个推的cid
		HttpHeaderBean headerBean = new HttpHeaderBean();
		UserInfo u = UserInfo.getInstance(mContext);
		// A failure part way through leaves the bean with only the fields set before it; the JSON
		// is still built, stored and returned.
		try {
			headerBean.setApp_name(appName);
			headerBean.setApp_version(RequestHeaders.getAppVersion(mContext));
			headerBean.setCid(cid);
			headerBean.setDevice(RequestHeaders.getDeviceModel(mContext));
			headerBean.setDevice_id(RequestHeaders.getDeviceId(mContext));
			headerBean.setNationality(mContext.getResources()
					.getConfiguration().locale.getCountry());
			headerBean.setSystem("Android");
			headerBean
					.setSystem_version(RequestHeaders.getSystemVersion(mContext));
			headerBean.setDevice_token("");
			headerBean.setLogin_key(u.login_key);
			headerBean.setUid(String.valueOf(u.userId));
			headerBean.setVersion_code(String.valueOf(SystemTool
					.getAppVersionCode(mContext)));
		} catch (Exception e) {
		}
		String jsonStr = JSONObject.toJSON(headerBean)
				.toString();
		PrefsUtil.putString(mContext, "parameters", jsonStr);
		return jsonStr;
	}

}
