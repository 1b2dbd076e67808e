/*
 * Saves and reads the "fromKey" string in preferences; reading an unset key gives an empty string.
 */
package com.velvora.framework.util;

import android.content.Context;

import com.velvora.baselib.util.PrefsUtil;

public class FromKeyStore {

	public static void saveFromKey(Context context,String fromKey){
		PrefsUtil.putString(context, "fromKey", fromKey);
	}
	
	public static String getFromKey(Context context){
		return PrefsUtil.getString(context, "fromKey", "");
	}
	
}
