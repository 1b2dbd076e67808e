package com.velvora.baselib.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog that screens show while a request runs.
 */
public class DialogUtil2 {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(com.velvora.toelfzj.R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
