/*
 * Prompts the user to turn on notifications for the app. On API 19 and above it asks
 * AppOpsManager, through reflection, whether OP_POST_NOTIFICATION is allowed for this app's uid
 * and package, and shows a two-button AppWarnDialog only when it is not. Below 19 it always shows
 * a fixed warning through DialogUtils.showWarningDialogRes.
 */
package com.velvora.toelfzj.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.AppWarnDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtils {

    /**
     * 通过检测用户是否开启通知，未开启的话以dialog形式展现
     */
    public static void showNotificationReminder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //[19, +∞)区间判断，低版本机器需要自己判断，无法规避API问题
            if (!isNotificationEnabled(context)) {
                showNotificationDialog(context);
            }
        } else {
            DialogUtils.showWarningDialogRes(context, R.string.seat_detail_dailog_warn_msg); //低于19的友好提示
        }

    }

    /**
     * Shows the dialog first, then sets its message and button texts, and hands the user's choice
     * to NotificationDialogListener.
     */
    private static void showNotificationDialog(Context context) {
        AppWarnDialog dialog = new AppWarnDialog(context, R.style.customDialog);
        dialog.show();
        dialog.setOneButton(false);
        dialog.setMessage("请保证您已打开Lumo的推送通知开关，以免错过考位哟~");
        dialog.setYesButton("打开");
        dialog.setNoButton("暂不打开");
        dialog.setListener(new NotificationDialogListener(context));
    }


    private static boolean isNotificationEnabled(Context context) {
        // Any reflection or invocation failure is logged and leaves this false, so a state that
        // cannot be read counts as disabled and the dialog is shown.
        boolean mEnable = false;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        System.out.println("1111111111");
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name at run time rather
            // than called directly.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored; the value read is the
            // op code handed to checkOpNoThrow.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            System.out.println("222222222");
            // Only MODE_ALLOWED counts as enabled; every other mode gives false.
            mEnable = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            System.out.println("3333333" + mEnable);
        } catch (Exception e) {
            LogUtil.logException(e);

        }

        return mEnable;
    }

}
