/*
 * Request callback for the welcome screen; it keeps the base success handling, then writes the raw
 * response string to the debug log.
 */
package com.velvora.toelfzj.biz.welcome;

import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.utils.LogUtil;

class WelcomeRequestCallback extends BaseRequestCallback {
    final WelcomeActivity activity;

    WelcomeRequestCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String result) {
        super.onRequestSuccess(result);
        LogUtil.logDebug(result);
    }
}
