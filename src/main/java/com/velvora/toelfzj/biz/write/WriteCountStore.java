/*
 * Persists integer counters per key and per current user in preferences, under the key
 * "write_<key>_<userId>".
 */
package com.velvora.toelfzj.biz.write;

import android.content.Context;

import com.velvora.baselib.util.PrefsUtil;
import com.velvora.toelfzj.Models.UserInfo;

public class WriteCountStore {
    /**
     * 按当前用户保存写作计数
     */
    public static void setCount(Context context, String key, int count){
        PrefsUtil.putInt(context, "write_" + key + "_" + UserInfo.getInstance(context).userId, count);
    }

    /**
     * 按当前用户读取写作计数，默认为0
     */
    public static int getCount(Context context, String key){
        // A missing entry reads as 0; for example, key "tpo" for user 42 reads "write_tpo_42".
        return PrefsUtil.getInt(context, "write_" + key + "_" + UserInfo.getInstance(context).userId, 0);
    }
}
