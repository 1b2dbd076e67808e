/*
 * Keeps a per-item "new" flag in its own preferences file, keyed by the name passed in, and reads
 * false until markGreNewShown stores true. It also builds the Intent that opens a prediction's
 * speaking or writing practice from a GreRankingBean.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.Intent;

import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

/**
 * The GRE prediction lists: the "new" mark (shown until the item is opened once) and opening an
 * item's practice (mode 1 speaking, otherwise writing).
 */
public class GreUtils {

    private static final String FILE = "gre_new_shown";

    public static boolean isGreNewShown(Context context, String name) {
        return PrefsUtil.getBooleanInFile(context, FILE, name, false);
    }

    public static void markGreNewShown(Context context, String name) {
        PrefsUtil.putBooleanInFile(context, FILE, name, true);
    }

    /**
     * The two screens get the same bean fields under different extra names. The date goes as
     * task_time or exam_date, and the name as name or description. entryNum 6 goes only to
     * speaking and download_count only to writing; predict_id and base_type go to both.
     */
    public static void openGrePractice(Context context, int mode, GreRankingBean bean) {
        Intent intent;
        if (mode == 1) {
            intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
            intent.putExtra("entryNum", 6);
            intent.putExtra("task_time", bean.publish_date);
            intent.putExtra("name", bean.predict_name);
        } else {
            intent = BaseActivity.createIntent(context, R.layout.fragment_write_practice);
            intent.putExtra("exam_date", bean.publish_date);
            intent.putExtra("description", bean.predict_name);
            intent.putExtra("download_count", bean.practice_count);
        }
        intent.putExtra("predict_id", bean.predict_id);
        intent.putExtra("base_type", bean.base_type);
        context.startActivity(intent);
    }
}
