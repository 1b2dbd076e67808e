package com.velvora.baselib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.RequestError;

/**
 * Short toasts for messages and request errors.
 */
public class ErrorToaster {

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** The server's message, or the network-error text when the error has none. */
    public static void show(Context context, RequestError error) {
        if (error != null && !TextUtils.isEmpty(error.msg)) {
            show(context, error.msg);
        } else {
            show(context, R.string.network_error);
        }
    }
}
