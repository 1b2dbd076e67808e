/*
 * Handles message 1, which WindowCreateTask sends 30 seconds after showing a window. The list it
 * carries is recorded through CourseBellStore.markLessonsShown, and the service then hides its
 * windows. All other codes are ignored.
 */
package com.velvora.toelfzj.biz.service;

import android.os.Handler;
import android.os.Message;

import com.velvora.framework.util.CourseBellStore;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.List;

class WindowMessageHandler extends Handler {

    final MyWindowService service;

    WindowMessageHandler(MyWindowService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            try {
                // If obj is not a List, the cast throws. The catch only logs it, and hideWindows
                // is then skipped.
                final List list = (List) msg.obj;
                CourseBellStore.markLessonsShown(service, list);
                service.hideWindows();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }
}
