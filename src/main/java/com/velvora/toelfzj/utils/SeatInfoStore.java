/*
 * Keeps one pending seat query (province code, city, month and exam time) as strings in a private
 * preferences file. A saved flag tells callers whether to read them.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

/**
 * The seat a seat push points at, kept until the seat list opens it once.
 */
public class SeatInfoStore {

    private static final String FILE = "seat_info_store";

    public static void saveSeatInfo(Context context, String provinceCode, String cityName, String month, String examTime) {
        PrefsUtil.putStringInFile(context, FILE, "province_code", provinceCode);
        PrefsUtil.putStringInFile(context, FILE, "city_name", cityName);
        PrefsUtil.putStringInFile(context, FILE, "month", month);
        PrefsUtil.putStringInFile(context, FILE, "exam_time", examTime);
        // The flag is written last, and each put commits before returning, so a true flag means
        // all four fields are already stored.
        PrefsUtil.putBooleanInFile(context, FILE, "saved", true);
    }

    public static boolean hasSaved(Context context) {
        return PrefsUtil.getBooleanInFile(context, FILE, "saved", false);
    }

    public static String getProvinceCode(Context context) {
        // A missing field reads as the empty string, here and in the getters below.
        return PrefsUtil.getStringInFile(context, FILE, "province_code", "");
    }

    public static String getCityName(Context context) {
        return PrefsUtil.getStringInFile(context, FILE, "city_name", "");
    }

    public static String getMonth(Context context) {
        return PrefsUtil.getStringInFile(context, FILE, "month", "");
    }

    public static String getExamTime(Context context) {
        return PrefsUtil.getStringInFile(context, FILE, "exam_time", "");
    }

    public static void clear(Context context) {
        // Only the flag is reset: the old values stay in the file and the getters keep returning
        // them until the next save.
        PrefsUtil.putBooleanInFile(context, FILE, "saved", false);
    }
}
