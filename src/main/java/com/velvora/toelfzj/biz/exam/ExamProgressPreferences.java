/*
 * Stores and reads one integer progress value per tpoId in a dedicated preference file through
 * PrefsUtil; saveProgress and loadProgress must use the same key, built by buildKey.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.Context;

import com.velvora.toelfzj.utils.PrefsUtil;

/**
 * Class ExamProgressPreferences
 * <p>
 * 考试中的进度保存
 * <p>
 */
public class ExamProgressPreferences {
    private static String buildKey(String tpoId) {
        // For example, tpoId 12 gives the key progress_key_pre_12.
        return "progress_key_pre_" + tpoId;
    }

    public static void saveProgress(Context context, String tpoId, int progress) {
        PrefsUtil.putIntInFile(context, "progress_preference_file", buildKey(tpoId), progress);
    }

    public static int loadProgress(Context context, String tpoId) {
        // Returns 0 when nothing has been saved for this tpoId.
        return PrefsUtil.getIntInFile(context, "progress_preference_file", buildKey(tpoId), 0);
    }
}
