/*
 * Handler for HomeUpgradeFullFragment. It routes message code 1, which FlakeAnimEndListener sends
 * half a second after the flakes start, to onFlakesStarted and ignores every other code.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Handler;
import android.os.Message;

class HomeUpgradeHandler extends Handler {
    final HomeUpgradeFullFragment fragment;

    HomeUpgradeHandler(HomeUpgradeFullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            fragment.onFlakesStarted();
            break;
        default:
            break;
        }
    }
}
