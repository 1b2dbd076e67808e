/*
 * Turns post results into messages that UIHandler delivers to the HomeUpgradeFullFragment. Both
 * outcomes use what 1. Success sets arg1 to 1 and puts the response string in obj. Failure sets
 * arg1 to 2 and leaves obj empty.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Message;

import com.velvora.toelfzj.request.PostTask;
import com.mob.tools.utils.UIHandler;

class ShareResultCallback implements PostTask.PostCallback {
    final HomeUpgradeFullFragment fragment;

    ShareResultCallback(HomeUpgradeFullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void successed(String obj) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;
        msg.obj = obj;
        // The fragment is passed as the message callback, so it is the fragment that reads what
        // and arg1 to tell success from failure.
        UIHandler.sendMessage(msg, fragment);
    }

    @Override
    public void fail() {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        UIHandler.sendMessage(msg, fragment);
    }
}
