package com.velvora.baselib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions from the display metrics.
 */
public class DensityUtil {
    private static int screenWidth;
    private static int screenHeight;

    /** Reads the screen size again (after a rotation, say). */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        init(context);
        return new int[]{screenWidth, screenHeight};
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /** The system status bar height in pixels; 0 when the system does not say. */
    public static int getStatusBarHeight() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A text size given in pixels of the 1080-wide design, as sp for this screen. */
    public static float scaleSize(Context context, float designPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return designPx * metrics.widthPixels / 1080f / metrics.scaledDensity;
    }
}
