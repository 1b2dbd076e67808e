/*
 * Screenshot listener for the summary screen; it logs one guide_screenShotNum event for each
 * screenshot the session tracker reports.
 */
package com.velvora.toelfzj.biz.welcome;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.WelcomeSessionTracker;

class ScreenShotCallback implements WelcomeSessionTracker.ScreenShotListener {
    final HuoDongActivity activity;

    ScreenShotCallback(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenShot() {
        EventTracker.onEvent(activity, "guide_screenShotNum");
    }
}
