/*
 * Forwards each connectivity-change broadcast to a ConnectionListener supplied at construction.
 * The listener is called on each matching broadcast whatever the network state. It receives no
 * details, so it has to query the state itself.
 */
package com.velvora.toelfzj.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;

public class SettingConnectionReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor. A null listener makes the call in onReceive throw, and the
     * catch logs it.
     */
    private ConnectionListener listener;

    public SettingConnectionReceiver(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (intent != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

                    LogUtil.logDebug("收到网络切换的广播了");
                    if (NetworkUtils.isWifi(context)) {//wifi

                    } else if (NetworkUtils.isNetworkAvailable(context)) {//有网
                        if (NetworkUtils.isMobileNetwork(context)) {//2G,3G

                        }
                    }
                    listener.onConnectionChanged();
                }
            }
        } catch (Exception e) {

            LogUtil.logException(e);
        }
    }

    /**
     * A callback with no arguments, run from onReceive. Android calls onReceive on the main thread
     * unless a handler is given at registration.
     */
    public interface ConnectionListener {
        /**
         * 网络切换
         */
        void onConnectionChanged();


    }
}
