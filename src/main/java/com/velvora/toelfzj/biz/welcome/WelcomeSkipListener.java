/*
 * Skip handler for the welcome ad. It drops any pending message 0 so showStartup cannot run later,
 * opens the main screen, finishes, and passes the click to the page service's ad click listener.
 */
package com.velvora.toelfzj.biz.welcome;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.service.EasyPageService;

class WelcomeSkipListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeSkipListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.removeMessages(0);
        activity.startActivity(new Intent(activity, MainActivity3.class));
        activity.finish();
        EasyPageService.bindActivity(activity, false);
        new EasyPageService.AdClickListener(activity.startAd, false).onClick(v);
    }
}
