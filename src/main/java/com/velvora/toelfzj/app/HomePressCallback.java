/*
 * Handles home-button events from HomeWatcher: a home press removes both the small and big
 * floating windows through MyWindowManager, and a recent-apps press is only logged.
 */
package com.velvora.toelfzj.app;

import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.utils.HomeWatcher;
import com.velvora.toelfzj.views.MyWindowManager;

class HomePressCallback implements HomeWatcher.HomeWatchListener {
    /**
     * Held only to reach the application context when removing the windows.
     */
    final MyApplication application;

    HomePressCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onHomePressed() {
        MyWindowManager.removeSmallWindow(application.getApplicationContext());
        MyWindowManager.removeBigWindow(application.getApplicationContext());
        Logger.log("onHomePressed");
    }

    @Override
    public void onRecentAppsPressed() {
        Logger.log("onHomeLongPressed");
    }
}
