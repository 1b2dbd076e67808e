/*
 * Counts finished readings per user per day in the "read_finish_file" preferences file. Each
 * method rebuilds the same key from DateUtils.today() and UserInfo's userId, so for a new day or
 * another user the key differs and reads start at the default 0.
 */
package com.velvora.toelfzj.biz.exam.readfinish;

import android.content.Context;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.PrefsUtil;

public class ReadFinishHelper {

	public static void incrementReadFinish(Context context){
		UserInfo info = UserInfo.getInstance(context);
		String key = DateUtils.today() + "_read_finish_key_" + info.userId;
		int count = PrefsUtil.getIntInFile(context, "read_finish_file", key, 0);
		// Pre-increment stores the read value plus one: an absent entry reads 0 and is written
		// back as 1.
		PrefsUtil.putIntInFile(context, "read_finish_file", key, ++ count);
	}
	
	public static void setReadFinish(Context context, int count){
		UserInfo info = UserInfo.getInstance(context);
		String key = DateUtils.today() + "_read_finish_key_" + info.userId;
		PrefsUtil.putIntInFile(context, "read_finish_file", key, count);
	}
	
	public static int getReadFinish(Context context){
		UserInfo info = UserInfo.getInstance(context);
		String key = DateUtils.today() + "_read_finish_key_" + info.userId;
		return PrefsUtil.getIntInFile(context, "read_finish_file", key, 0);
	}
}
