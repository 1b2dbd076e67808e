/*
 * Turns each start command into one window task posted to the handler. Without the "isShow" extra
 * the windows are removed. With it, a window already showing gets a UsedPercentTask. Otherwise the
 * unshown bells from CourseBellStore go to WindowCreateTask. onDestroy drops pending message 1
 * before posting the last removal.
 */
package com.velvora.toelfzj.biz.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.velvora.framework.util.CourseBellStore;
import com.velvora.toelfzj.views.MyWindowManager;

import java.util.List;

/**
 * Course-bell window: with "isShow" it shows the small window for the lessons not yet shown
 * (WindowCreateTask), without it the windows are removed.
 */
public class MyWindowService extends Service {

    Handler handler = new WindowMessageHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, is handled like a hide request.
        boolean isShow = intent != null && intent.getBooleanExtra("isShow", false);
        if (!isShow) {
            handler.post(new WindowRemoveTaskB(this));
        } else if (MyWindowManager.isWindowShowing()) {
            handler.post(new UsedPercentTask(this));
        } else {
            List list = CourseBellStore.getUnshownBells(this);
            // With no unshown bells nothing is posted, and no window appears.
            if (!list.isEmpty()) {
                handler.post(new WindowCreateTask(this, list));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    void hideWindows() {
        handler.post(new WindowRemoveTaskA(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        handler.post(new WindowRemoveTaskC(this));
    }
}
