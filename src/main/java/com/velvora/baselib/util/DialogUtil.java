/*
 * Shows toasts, owns the single static progress dialog, and checks login and register form fields.
 * showProgressDialog always closes the previous dialog before opening a new one, so at most one is
 * kept.
 */
package com.velvora.baselib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Toasts, the one shared progress dialog, and the checks of the login and register forms.
 */
public class DialogUtil {
    /**
     * Anchored on both ends; for example "13812345678" matches, while "12812345678" and any number
     * with a +86 prefix do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Static, so it holds the context of the last screen that showed it until it is dismissed.
     */
    private static ProgressDialog progressDialog;
    private static long lastClickTime;

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        // The context must be usable for a dialog, because createProgressDialog reads a string
        // from it and show needs a window.
        progressDialog = DialogUtil2.createProgressDialog(context);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            // Cleared even when dismiss throws, so the next call does not try that dialog again.
            progressDialog = null;
        }
    }

    /** True for a second tap within half a second of the first. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Each call records its own time, so with taps at 1000, 1300 and 1900 ms the second
        // returns true and the third false, since 600 ms have passed since the second.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isMobileNumber(String mobile) {
        // Trimmed first, so surrounding spaces are allowed.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** 6 to 16 characters. */
    public static boolean isValidPassword(String password) {
        // Not trimmed, so spaces count toward the length.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** 2 to 16 characters after trimming. */
    public static boolean isValidNickname(String nick) {
        return nick != null && nick.trim().length() >= 2 && nick.trim().length() <= 16;
    }
}
