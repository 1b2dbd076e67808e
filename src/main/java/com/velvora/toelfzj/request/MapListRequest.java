/*
 * Sends a form-encoded request and parses the reply as a JSON array of objects into a list of maps
 * with Gson. An optional MapListDealer receives the parsed list before it is returned for
 * delivery, and an optional ParamString controls how each parameter value is written into the
 * body. Unlike MapRequest, it adds no Cookie, cid or parameters headers.
 */
package com.velvora.toelfzj.request;

import android.text.TextUtils;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapListRequest extends JsonRequest<List<Map<String, Object>>> {
	private MapListDealer mDataDealer;
	private ParamString mParamString;

	public interface MapListDealer {
		public void deal(List<Map<String, Object>> dataList);
	}

	private Map<String, Object> mParam;

	public MapListRequest(int httpMethod, String url,
			Map<String, Object> param,
			Listener<List<Map<String, Object>>> listener) {
		this(httpMethod, url, param, listener, null, null);
	}

	public MapListRequest(int httpMethod, String url,
			Map<String, Object> param,
			Listener<List<Map<String, Object>>> listener,
			MapListDealer dataDeal) {
		this(httpMethod, url, param, listener, dataDeal, null);
	}

	public MapListRequest(int httpMethod, String url,
			Map<String, Object> param,
			Listener<List<Map<String, Object>>> listener,
			ParamString paramString) {
		this(httpMethod, url, param, listener, null, paramString);
	}

	public MapListRequest(int httpMethod, String url,
			Map<String, Object> param,
			Listener<List<Map<String, Object>>> listener,
			MapListDealer dataDeal, ParamString paramString) {
		// A null request body is passed to JsonRequest because getBody below builds the
		// form-encoded body from mParam instead.
		super(httpMethod, url, null, listener);

		mDataDealer = dataDeal;
		mParamString = paramString;

		mParam = param;

	}

	@Override
	protected Response<List<Map<String, Object>>> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String resultStr = new String(response.data, response.charset);
			Type type = new TypeToken<List<Map<String, Object>>>() {
			}.getType();
			// Gson maps JSON numbers inside these maps to Double, so {"id":5} yields 5.0; a reply
			// that is not a JSON array fails here and becomes a ParseError.
			List<Map<String, Object>> dataList = new Gson().fromJson(resultStr,
					type);
			// The dealer is skipped once the request is canceled, and an exception it throws turns
			// the whole response into a ParseError.
			if (mDataDealer != null && !isCanceled()) {
				mDataDealer.deal(dataList);
			}
			return Response.success(dataList, response);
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
					// A non-empty ParamString result wins; a null or empty one falls back to
					// String.valueOf, e.g. a value 7 is sent as "7".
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
}
