/*
 * Caches one JSON string of reading and listening classification data in preferences, along with
 * the year and day-of-year it was saved. saveClassifyData writes the string and stamps the current
 * date. classifyDataNeedUpdate compares that stamp with today and also asks for a refresh when no
 * string is stored. getSelectorDataByKey parses the stored string and returns the list held under
 * one of the CLASSIFY_TYPE keys.
 */
package com.velvora.toelfzj.biz.main.naviUtil;

import android.content.Context;
import android.text.TextUtils;

import com.velvora.baselib.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ClassifyUtil {
    /**
     * Year and day default to 0 when never saved, so the first check always sees a year mismatch
     * and asks for an update.
     */
    private static final String READ_LISTEN_CLASSIFY_UPDATE_YEAR_KEY = "read_listen_classify_update_year";
    private static final String READ_LISTEN_CLASSIFY_UPDATE_DAY_KEY = "read_listen_classify_update_day";
    private static final String READ_LISTEN_CLASSIFY_UPDATE_DATA_STRING_KEY = "read_listen_classify_data_string";

    public static final String CLASSIFY_TYPE_READING = "reading";
    public static final String CLASSIFY_TYPE_LL = "listening_lecture";
    public static final String CLASSIFY_TYPE_LC = "listening_conversation";


    public static boolean classifyDataNeedUpdate(Context context) {
        boolean needUpdate;
        int updateYear = PrefsUtil.getInt(context, READ_LISTEN_CLASSIFY_UPDATE_YEAR_KEY, 0);
        int updateDay = PrefsUtil.getInt(context, READ_LISTEN_CLASSIFY_UPDATE_DAY_KEY, 0);

        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        // A different year forces an update whatever the day, so a save on day 360 is stale on day
        // 2 of the next year.
        if (year != updateYear) {
            needUpdate = true;
        } else {
            int day = c.get(Calendar.DAY_OF_YEAR);
            // Within the same year the data goes stale after more than ten days: saved on day 100,
            // day 111 gives 11 and updates, while day 110 gives 10 and does not.
            if (day - updateDay > 10) {
                needUpdate = true;
            } else {
                needUpdate = false;
            }
        }

        String classifyStr = "";
        if (!needUpdate) {
            classifyStr = PrefsUtil.getString(context, READ_LISTEN_CLASSIFY_UPDATE_DATA_STRING_KEY, "");
        }
        // Even a recent date counts as stale when the cached string is missing or empty.
        if (TextUtils.isEmpty(classifyStr)) {
            needUpdate = true;
        }
        return needUpdate;
    }

    public static List<Map<String, Object>> getSelectorDataByKey(Context context, String type) {

        String classifyStr = PrefsUtil.getString(context, READ_LISTEN_CLASSIFY_UPDATE_DATA_STRING_KEY, "");

        Gson gson = new Gson();
        // Gson returns null for an empty stored string, which the check below turns into a null
        // result. Nested JSON arrays come back as lists, so the cast fits only when the value
        // under type is an array.
        Map<String, Object> allMap = gson.fromJson(classifyStr, new TypeToken<Map<String, Object>>() {
        }.getType());

        return allMap == null ? null : (List<Map<String, Object>>) allMap.get(type);
    }

    public static void saveClassifyData(Context context, String classifyData) {
        PrefsUtil.putString(context, READ_LISTEN_CLASSIFY_UPDATE_DATA_STRING_KEY, classifyData);

        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_YEAR);

        // This date stamp is what classifyDataNeedUpdate measures age against, so every save
        // restarts the ten-day window.
        PrefsUtil.putInt(context, READ_LISTEN_CLASSIFY_UPDATE_YEAR_KEY, year);
        PrefsUtil.putInt(context, READ_LISTEN_CLASSIFY_UPDATE_DAY_KEY, day);

    }

}
