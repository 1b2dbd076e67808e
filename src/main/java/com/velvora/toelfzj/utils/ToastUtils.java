package com.velvora.toelfzj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.ResponseResult;

/**
 * Short toasts. A null context shows nothing.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server's message of a failed request; the network error text when it has none.
     */
    public static void showError(Context context, ResponseResult result) {
        if (result == null || TextUtils.isEmpty(result.message)) {
            showToast(context, R.string.network_error);
        } else {
            showToast(context, result.message);
        }
    }
}
