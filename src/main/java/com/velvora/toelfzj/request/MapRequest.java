/*
 * Sends a form-encoded request and parses the reply as a single JSON object into a map with Gson,
 * with an optional MapDealer that sees the map before it is returned for delivery. Every instance
 * carries a Cookie header of device fields, with uid and login_key added when logged in, plus
 * platform, push client id and a JSON parameters header. requestParameters also stores that JSON
 * in preferences under "parameters" for UploadOneFileRequest. All constructors funnel into the one
 * taking both a MapDealer and a ParamString.
 */
package com.velvora.toelfzj.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.JsonRequest;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.HttpHeaderBean;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.toelfzj.utils.SystemTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MapRequest extends JsonRequest<Map<String, Object>> {

	public interface MapDealer {
		public void deal(Map<String, Object> map);
	}

	private MapDealer mDataDealer;
	private ParamString mParamString;

	private Map<String, Object> mParam;

	public MapRequest(Context context, int httpMethod, String url,
			Map<String, Object> param,
			Listener<Map<String, Object>> listener) {
		// Only this constructor logs the url and parameters, and it does so after the full
		// constructor has already set up the headers.
		this(context, httpMethod, url, param, listener, null, null);
		LogUtil.logDebug("url:" + url);
		if (param != null) {
			LogUtil.logDebug("param:" + param.toString());
		}
	}

	public MapRequest(Context context, int httpMethod, String url,
			Map<String, Object> param,
			Listener<Map<String, Object>> listener, MapDealer dataDealer) {
		this(context, httpMethod, url, param, listener, dataDealer, null);
	}

	public MapRequest(Context context, int httpMethod, String url,
			Map<String, Object> param,
			Listener<Map<String, Object>> listener, ParamString paramString) {
		this(context, httpMethod, url, param, listener, null, paramString);
	}

	public MapRequest(Context context, int httpMethod, String url,
			Map<String, Object> param,
			Listener<Map<String, Object>> listener, MapDealer dataDealer,
			ParamString paramString) {
		// The body passed to JsonRequest is null since getBody builds it from mParam.
		super(httpMethod, url, null, listener);

		mDataDealer = dataDealer;
		mParamString = paramString;

		mParam = param;
		try {
			// Logged-in users get uid and login_key in the Cookie; others get only the version,
			// system and device fields.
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
				// The header value is the map's toString form, e.g. {uid=12, system=Android, ...};
				// a failure while collecting fields skips the Cookie header but not the headers
				// below.
				addHeader("Cookie", cookie.toString());
			} else {
				Map<String, String> cookie = new HashMap<String, String>();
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
		// Calling requestParameters here refreshes the saved "parameters" preference each time a
		// MapRequest is created.
		addHeader("parameters", requestParameters(context));
	}

	@Override
	protected Response<Map<String, Object>> parseNetworkResponse(
			NetworkResponse response) {
		try {
			// Decoded with the response charset; Gson maps numbers to Double, so {"count":2} gives
			// 2.0, and a reply that is not a JSON object becomes a ParseError.
			String resultStr = new String(response.data, response.charset);
			LogUtil.logDebug("resultStr:" + resultStr);
			Gson gson = new Gson();
			Type retType = new TypeToken<Map<String, Object>>() {
			}.getType();

			Map<String, Object> map = gson.fromJson(resultStr, retType);
			// A canceled request skips the dealer; an exception from the dealer is caught below
			// and reported as a ParseError.
			if (mDataDealer != null && !isCanceled()) {
				mDataDealer.deal(map);
			}
			return Response.success(map, response);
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

			Map<String, String> encodedParams = new HashMap<String, String>();
			if (mParam != null && mParam.size() > 0) {
				for (Map.Entry<String, Object> entry : mParam.entrySet()) {
					String paramString = null;
					// ParamString can replace a value's text per key; a null or empty result falls
					// back to String.valueOf, so a value true becomes "true"; a null or empty map
					// yields a null body.
					if (mParamString != null) {
						paramString = mParamString.getParamString(
								entry.getKey(), entry.getValue());
					}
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
		// The package name selects the reported app name: the .en build gets the .en suffix, all
		// others the base name.
		if ("com.velvora.toelfzj.en".equals(SystemTool.getPackageName(mContext))) {
			appName = "velvora.android.toelfzj.en";
		} else {
			appName = "velvora.android.toelfzj";
		}
		final String cid = PushManager.getInstance().getClientid(mContext);
		// 个推的cid
		HttpHeaderBean headerBean = new HttpHeaderBean();
		UserInfo u = UserInfo.getInstance(mContext);
		// An exception while filling the bean is ignored; fields set before it are kept and the
		// JSON is still saved and returned.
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
