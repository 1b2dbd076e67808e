/*
 * Relays connection changes from SettingConnectionReceiver as message 222, which
 * SettingMessageHandler turns into a refreshLogoutButton call on the handler's thread.
 */
package com.velvora.toelfzj.biz.setting;

import com.velvora.toelfzj.biz.receiver.SettingConnectionReceiver;

class ConnectionStateListener implements SettingConnectionReceiver.ConnectionListener {
    final SettingFragment fragment;

    ConnectionStateListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionChanged() {
        fragment.handler.sendEmptyMessage(222);
    }
}
