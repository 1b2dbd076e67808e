/*
 * Stores the day of the last download as a "yyyy-MM-dd" string and reports whether enough days
 * have passed since then. The listening list needs three days, and lyric files need one day each,
 * with the uri used as a prefix of the key. A missing record falls back to a fixed early default
 * date, so the first check passes.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

/**
 * 听力下载日期记录与间隔判断
 */
public class DownloadListenLimit {
    public static void saveListenDate(Context context) {
        PrefsUtil.putString(context, "download_listen_list", DateUtils.today());
    }

    public static String getListenDate(Context context) {
        return PrefsUtil.getString(context, "download_listen_list", "2000-01-01");
    }

    public static boolean isListenLimitReached(Context context) {
        String date = getListenDate(context);
        // A parse failure in daysBetween yields 0, which reads as not yet reached.
        if (DateUtils.daysBetween(date,DateUtils.today())>=3) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveLrcListenDate(Context context, String uri) {
        PrefsUtil.putString(context, uri + "download_listen_lrc", DateUtils.today());
    }

    public static String getLrcListenDate(Context context, String uri) {
        return PrefsUtil.getString(context, uri + "download_listen_lrc", "2000-01-01");
    }

    public static boolean isLrcListenLimitReached(Context context, String uri) {
        String date = getLrcListenDate(context, uri);
        if (DateUtils.daysBetween(date,DateUtils.today())>=1) {
            return true;
        } else {
            return false;
        }
    }
}
