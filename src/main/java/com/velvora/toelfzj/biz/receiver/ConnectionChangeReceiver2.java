/*
 * Records the current network type in a public static field on each connectivity broadcast, so
 * other code can read it without registering a listener.
 */
package com.velvora.toelfzj.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;

public class ConnectionChangeReceiver2 extends BroadcastReceiver {
    /**
     * 0--无网；1--2g or 3g; 2--wifi
     */
    public static int networkState = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (intent != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

                    LogUtil.logDebug("收到网络切换的广播了");
                    System.out.println("收到网络切换的广播了");
                    if (NetworkUtils.isWifi(context)) {//wifi
                        networkState = 2;
                    } else if (NetworkUtils.isNetworkAvailable(context)) {//有网
                        // If the network is available but neither Wi-Fi nor mobile, no branch
                        // assigns, so the previous value is kept.
                        if (NetworkUtils.isMobileNetwork(context)) {//2G,3G
                            networkState = 1;
                        }
                    } else {
                        networkState = 0;
                    }
                }
            }
        } catch (Exception e) {

            LogUtil.logException(e);
        }
    }
}
