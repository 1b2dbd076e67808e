/*
 * Shows a single progress dialog at a time; the dialog sits in a static field, so show and dismiss
 * always act on the last one created.
 */
package com.velvora.framework.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示弹窗
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        // A dialog still showing is closed before a new one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ProgressDialog(context);
        // Outside touches do nothing; the dialog closes only on dismiss or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Nova努力为你加载中...");
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        dialog = null;
    }
}
