/*
 * Thin wrappers that show a Toast at once, for a long or short time, from either literal text or a
 * string resource id.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.widget.Toast;

public class Tips {

    /**
     * 以Toast方式显示提示，长时间
     */
    public static void tipLong(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * The int overload hands the id to Toast, which resolves it against the context's resources.
     */
    public static void tipLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 以Toast方式显示提示，短时间
     */
    public static void tipShort(Context context, String conten) {
        Toast.makeText(context, conten, Toast.LENGTH_SHORT).show();
    }
    public static void tipShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}
