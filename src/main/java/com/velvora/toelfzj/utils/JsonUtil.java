/*
 * Reads string, int and long values from an org.json JSONObject, returning a default instead of
 * throwing when the key is missing or of the wrong type. The defaults are "", 0 and null.
 */
package com.velvora.toelfzj.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * Key names for the code and message fields of a JSON response.
	 */
	public static final String CODE = "code";
	public static final String MSG = "msg";
	
	public static String getStr(JSONObject json,String keyname){
		String result = "";
		try {
			result = json.getString(keyname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static int getInt(JSONObject json,String keyname){
		int result = 0;
		try {
			result = json.getInt(keyname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns a boxed Long so that null can signal failure; unboxing that null into a long throws
	 * NullPointerException.
	 */
	public static Long getLong(JSONObject json,String keyname){
		Long result = null;
		try {
			result = json.getLong(keyname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
