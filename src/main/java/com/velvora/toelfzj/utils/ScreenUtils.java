/*
 * Returns the display's width or height in pixels, read from the application context's display
 * metrics, so any Context works as the argument.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
