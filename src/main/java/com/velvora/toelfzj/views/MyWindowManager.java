/*
 * State lives in static fields: the one overlay TextView and the lesson count shown in it.
 * createSmallWindow builds and adds the window once, removeSmallWindow takes it down and forgets
 * it, and isWindowShowing reports whether one exists, so calls from anywhere in the app share the
 * same window.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.List;

/**
 * The course-bell windows that MyWindowService shows above other screens: a small window that
 * tells how many lessons start soon. No big window is ever built, so removing it is a no-op.
 */
public class MyWindowManager {

    private static TextView smallWindow;
    private static int lessonCount;

    public static void createSmallWindow(Context context, List lessons) {
        // A second call while the window exists does nothing, so its count is not refreshed from
        // the new list.
        if (smallWindow != null) {
            return;
        }
        lessonCount = lessons == null ? 0 : lessons.size();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // TYPE_PHONE serves older versions.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to whatever window is underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        smallWindow = new TextView(context);
        smallWindow.setBackgroundResource(R.color.main_skip_bg);
        smallWindow.setTextColor(0xFFFFFFFF);
        smallWindow.setPadding(20, 12, 20, 12);
        // The text is set before addView so the window shows its count from its first frame.
        updateUsedPercent(context);
        getWindowManager(context).addView(smallWindow, params);
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            getWindowManager(context).removeView(smallWindow);
            // Clearing the field lets a later createSmallWindow build a new window.
            smallWindow = null;
        }
    }

    public static void removeBigWindow(Context context) {
    }

    public static void updateUsedPercent(Context context) {
        if (smallWindow != null) {
            smallWindow.setText(context.getString(R.string.main_course_bell, lessonCount));
        }
    }

    public static boolean isWindowShowing() {
        return smallWindow != null;
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
