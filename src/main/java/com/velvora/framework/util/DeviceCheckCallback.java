/*
 * Handles the reply to the lesson-progress request sent by DeviceWatcher.checkDevice. It tells the
 * watcher's listener that the device is verified only when the parsed status code reads "200".
 * Parse errors and all other callbacks are ignored.
 */
package com.velvora.framework.util;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.toelfzj.request.RequestError;

class DeviceCheckCallback implements RequestCallback {
    final DeviceWatcher owner;

    DeviceCheckCallback(
            DeviceWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            BaseResponse base = JSON.parseObject(response, BaseResponse.class);
            if (base != null) {
                // Joining the status code to an empty string makes the check work whether the
                // status code is a number or a string.
                if ("200".equals("" + base.getStatus_code())) {
                    if (owner.listener != null) {
                        owner.listener.onDeviceVerified();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestError(RequestError error) {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestCancel() {
    }
}
