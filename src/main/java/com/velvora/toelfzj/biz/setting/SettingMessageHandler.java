/*
 * Runs settings work handed back from other threads on the looper of the thread that built this
 * handler. Message 111, sent by CacheClearThread, closes the loading dialog and toasts success;
 * 222, sent by ConnectionStateListener, refreshes the logout button. Other codes are ignored.
 */
package com.velvora.toelfzj.biz.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvora.toelfzj.R;

class SettingMessageHandler extends Handler {
    final SettingFragment fragment;

    SettingMessageHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 111) {
            if (null != fragment.getActivity()) {
                if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
            }
            Toast.makeText(fragment.activity, R.string.set_clear_cache_success, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 222) {
            fragment.refreshLogoutButton();
        }
    }
}
