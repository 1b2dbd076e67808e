/*
 * Starts the system settings screen for this app's package when onStart runs, using the context
 * the listener was built with.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "打开" opens the app's system settings page, where notifications are switched on.
 */
class NotificationDialogListener extends BaseListener {
    final Context context;

    NotificationDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
