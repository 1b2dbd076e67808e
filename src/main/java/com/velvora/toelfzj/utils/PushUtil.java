/*
 * Stores details carried by a push message in a dedicated preferences file through PrefsUtil, and
 * reads them back. addPushPrefValues writes the from_push flag and four strings, and
 * removePushKeys deletes those same five keys. The getters fall back to an empty string or false,
 * so before any push, or after removal, every value reads as empty.
 */
package com.velvora.toelfzj.utils;

import com.velvora.baselib.util.PrefsUtil;
import android.content.Context;

/**
 * push消息，对一些key的设置
 *
 */
public class PushUtil {

    private final static String PUSH_PREF_KEY_FILE = "push_pref_key_file";

    /**
     * 移除push相关的key
     * @param ctx
     */
    public static void removePushKeys(Context ctx){
        // This list must hold every key written by addPushPrefValues. A key left out would survive
        // removal and still be returned by its getter.
        String[] removeStrings = {
                "city_code",
                "city_month",
                "city_name",
                "from_push",
                "show_day"
        };
        PrefsUtil.removeKeys(ctx, PUSH_PREF_KEY_FILE, removeStrings);
    }

    /**
     * 保存push,ps：所有字段均是必须的
     * @param cityCode
     * @param cityName
     * @param cityMonth
     * @param showDay
     */
    public static void addPushPrefValues(Context ctx, String cityCode, String cityName,
                                         String cityMonth, String showDay){
        // The flag and each string are written by separate PrefsUtil calls, in this order, all
        // into the same preferences file.
        PrefsUtil.putBoolean(ctx, PUSH_PREF_KEY_FILE,
                "from_push", true);
        PrefsUtil.putString(ctx, PUSH_PREF_KEY_FILE,
                "city_code", cityCode);
        PrefsUtil.putString(ctx, PUSH_PREF_KEY_FILE,
                "city_name", cityName);
        PrefsUtil.putString(ctx, PUSH_PREF_KEY_FILE,
                "city_month", cityMonth);
        PrefsUtil.putString(ctx, PUSH_PREF_KEY_FILE,
                "show_day", showDay);
    }

    /**
     * 是否来自push
     * @param ctx
     * @return
     */
    public static boolean isFromPush(Context ctx){
        // Returns false when no push has been saved, or after removePushKeys.
        return PrefsUtil.getBoolean(ctx, PUSH_PREF_KEY_FILE,
                "from_push", false);
    }

    /**
     * 获取push的城市代码
     * @param ctx
     * @return
     */
    public static String getCityCode(Context ctx){
        // An empty string, not null, signals that no city code is stored; the other string getters
        // follow the same rule.
        return PrefsUtil.getString(ctx, PUSH_PREF_KEY_FILE,
                "city_code", "");
    }

    /**
     * 获取push的城市名称
     * @param ctx
     * @return
     */
    public static String getCityName(Context ctx){
        return PrefsUtil.getString(ctx, PUSH_PREF_KEY_FILE,
                "city_name", "");
    }

    /**
     * 获取push的月份
     * @param ctx
     * @return
     */
    public static String getCityMonth(Context ctx){
        return PrefsUtil.getString(ctx, PUSH_PREF_KEY_FILE,
                "city_month", "");
    }

    /**
     * 获取push的显示日期
     * @param ctx
     * @return
     */
    public static String getShowDay(Context ctx){
        return PrefsUtil.getString(ctx, PUSH_PREF_KEY_FILE,
                "show_day", "");
    }

}
