/*
 * Message handler for the welcome screen. Message 0 calls showStartup and finishes, but only when
 * canFinish is true. Message 1 fetches the start ad from the page service and loads it. Message
 * 111 finishes at once.
 */
package com.velvora.toelfzj.biz.welcome;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.biz.service.EasyPageService;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.canFinish) {
                    activity.showStartup();
                    activity.finish();
                }
                break;

            case 1:
                activity.startAd = EasyPageService.getStartAd();
                activity.loadAd();
                break;
            case 111:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
