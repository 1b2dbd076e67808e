/*
 * Writes false to the "helper_hint_show" preference flag.
 */
package com.velvora.framework.util;

import android.content.Context;

import com.velvora.baselib.util.PrefsUtil;

public class HelperHint {

    public static void resetHelperHint(Context context) {

        PrefsUtil.putBoolean(context, "helper_hint_show", false);
    }
}
