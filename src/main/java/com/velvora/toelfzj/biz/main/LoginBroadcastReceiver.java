/*
 * Reacts to two app broadcasts for the main activity: the login action sets hasLoaded so the next
 * home request shows its progress dialog, and the go-main-page action starts MainActivityEn2.
 * Other actions are ignored.
 */
package com.velvora.toelfzj.biz.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginBroadcastReceiver extends BroadcastReceiver {

    final MainActivityEn2 activity;
    LoginBroadcastReceiver(MainActivityEn2 activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.velvora.toelfzj.LOGIN_ACTION".equals(action)) {
            activity.hasLoaded = true;
        } else if ("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION".equals(action)){
            activity.startActivity(new Intent(activity, MainActivityEn2.class));
        }
    }
}
