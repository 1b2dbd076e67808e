/*
 * Calls onPaid on the activity when message 124 arrives, which onEventMainThread posts after a
 * successful payment. Other messages are ignored. The handler is created during activity
 * construction, so it runs on the main thread.
 */
package com.velvora.framework.courseConsult;

import android.os.Handler;
import android.os.Message;

class PackageHandler extends Handler {

    final CoursePackageActivity activity;

    PackageHandler(CoursePackageActivity coursePackageActivity) {
        activity = coursePackageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 支付完成
            case 124:
                activity.onPaid();
                break;
        }
    }
}
