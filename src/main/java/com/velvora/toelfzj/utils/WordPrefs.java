/*
 * Keeps vocabulary-study state in preferences through PrefsUtil. It covers update times, an update
 * flag, the date of the last save, a JSON snapshot of WordHomeData, and counters for today's
 * study, reviews, words in progress and mastered words. The counters follow one pattern: an add or
 * increase method reads the stored value through its getter and writes the new total, and a reset
 * writes the starting value. Each reset touches only its own key.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordHomeData;

public class WordPrefs {
    public static void setWordUpdateTime(Context context, String updateTime) {
        PrefsUtil.putString(context, "word_update_time5", updateTime);
    }

    public static String getWordUpdateTime(Context context) {
        // Returns this fixed string when no update time has been stored.
        return PrefsUtil.getString(context, "word_update_time5", "1453343144");
    }

    public static void setNewWordUpdateTime(Context context, String newUpdateTime) {
        PrefsUtil.putString(context, "new_word_update_time", newUpdateTime);
    }

    public static void setWordHaveUpdate(Context context, boolean haveUpdate) {
        // Written through putBoolean, unlike the other keys here, so reads must go through
        // getBoolean too.
        PrefsUtil.putBoolean(context, "word_have_update", haveUpdate);
    }

    public static boolean isWordHaveUpdate(Context context) {
        return PrefsUtil.getBoolean(context, "word_have_update", false);
    }

    public static void saveWordSaveDate(Context context) {
        PrefsUtil.putString(context, "word_save_date", DateUtils.today());
    }

    public static boolean isWordSavedToday(Context context) {
        // Compares strings with DateUtils.today(). An unset key reads as the fixed default, so the
        // result is true only if a stored value equals today()'s exact output.
        String last_save_data = PrefsUtil.getString(context, "word_save_date", "2000-01-01");
        return last_save_data.equals(DateUtils.today());
    }

    public static void saveWordHomeData(Context context, WordHomeData data) {
        // A null snapshot is stored as an empty string, which getWordHomeData reads back as null.
        if (data != null) {
            PrefsUtil.putString(context, "word_home_date", JSON.toJSONString(data));
        } else {
            PrefsUtil.putString(context, "word_home_date", "");
        }
    }

    public static WordHomeData getWordHomeData(Context context) {
        WordHomeData data = null;
        String jsonData = PrefsUtil.getString(context, "word_home_date", "");
        // Missing data, empty data and JSON that fastjson cannot parse all give null, so callers
        // cannot tell these cases apart.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                data = JSON.parseObject(jsonData, WordHomeData.class);
            } catch (Exception e) {
                data = null;
            }
        }
        return data;
    }

    public static void increaseTodayStudied(Context context) {
        // Reads, then writes one more: a stored 4 becomes 5, and with nothing stored the default 0
        // becomes 1.
        PrefsUtil.putInt(context, "word_today_studied", getTodayStudied(context) + 1);
    }

    public static void resetTodayStudied(Context context) {
        PrefsUtil.putInt(context, "word_today_studied", 0);
    }

    public static int getTodayStudied(Context context) {
        return PrefsUtil.getInt(context, "word_today_studied", 0);
    }

    public static void setTodayStudying(Context context, int studying) {
        PrefsUtil.putInt(context, "word_today_studying", studying);
    }

    public static void resetTodayStudying(Context context) {
        // -1 is both the reset value and the default, so after a reset getTodayStudying reports
        // the same as when nothing was ever stored.
        PrefsUtil.putInt(context, "word_today_studying", -1);
    }

    public static int getTodayStudying(Context context) {
        return PrefsUtil.getInt(context, "word_today_studying", -1);
    }

    public static void addReviewNum(Context context, int count) {
        // The log shows the total before count is added; adding 3 to a stored 2 logs 2 and stores
        // 5.
        int num = getReviewNum(context);
        LogUtil.logDebugWithTag("alder", "保存新复习的组：" + num);
        PrefsUtil.putInt(context, "word_review_num", num + count);
    }

    public static void resetReviewNum(Context context) {
        PrefsUtil.putInt(context, "word_review_num", 0);
    }

    public static int getReviewNum(Context context) {
        return PrefsUtil.getInt(context, "word_review_num", 0);
    }

    public static void increaseReviewedNum(Context context) {
        // Logs the value before the increment, so a stored 2 logs 2 and becomes 3.
        int num = getReviewedNum(context);
        LogUtil.logDebugWithTag("alder", "保存复习完成的组：" + num);
        PrefsUtil.putInt(context, "word_reviewed_num", num + 1);
    }

    public static void resetReviewedNum(Context context) {
        PrefsUtil.putInt(context, "word_reviewed_num", 0);
    }

    public static int getReviewedNum(Context context) {
        // Reads the key twice: the first read only feeds the log, and the second is returned.
        int num = PrefsUtil.getInt(context, "word_reviewed_num", 0);
        LogUtil.logDebugWithTag("alder", "获取复习完成的组：" + num);
        return PrefsUtil.getInt(context, "word_reviewed_num", 0);
    }

    public static void addStudyingNum(Context context, int count) {
        int num = getStudyingNum(context);
        // No bound is applied, so a negative count lowers the stored total, possibly below zero.
        PrefsUtil.putInt(context, "word_studying_num", num + count);
    }

    public static void resetStudyingNum(Context context) {
        PrefsUtil.putInt(context, "word_studying_num", 0);
    }

    public static int getStudyingNum(Context context) {
        return PrefsUtil.getInt(context, "word_studying_num", 0);
    }

    public static void addMasterNum(Context context, int count) {
        int num = getMasterNum(context);
        PrefsUtil.putInt(context, "word_master_num", num + count);
    }

    public static void resetMasterNum(Context context) {
        PrefsUtil.putInt(context, "word_master_num", 0);
    }

    public static int getMasterNum(Context context) {
        return PrefsUtil.getInt(context, "word_master_num", 0);
    }

    public static void setDaysFuture(Context context, int daysFuture) {
        // Stored as given, without reading the old value first, unlike the counters.
        PrefsUtil.putInt(context, "days_future", daysFuture);
    }
}
