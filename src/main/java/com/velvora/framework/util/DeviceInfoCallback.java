/*
 * Handles the reply to DeviceWatcher's course query, which polling runs every 10 seconds. It
 * compares the device id and user id in the response with this device's id and the logged-in user.
 * If either differs, it reports a conflict and stops polling. Parse errors are swallowed.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.DeviceIdHelper;
import com.velvora.framework.model.MoreDeviceData;
import com.velvora.framework.model.MoreDeviceResponse;

class DeviceInfoCallback implements RequestCallback {
    final DeviceWatcher owner;

    DeviceInfoCallback(
            DeviceWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            MoreDeviceResponse base = JSON.parseObject(response,
                    MoreDeviceResponse.class);
            if (base != null) {
                if ("200".equals("" + base.getStatus_code())) {
                    MoreDeviceData data = base.data;
                    if (data != null) {
                        // Both current ids are read on each reply, so a user switch between polls
                        // is seen on the next response.
                        String currentDeviceId = DeviceIdHelper
                                .getDeviceId(owner.context);
                        String currentUserId = "" + UserInfo
                                .getInstance(owner.context).userId;
                        // An empty device_id in the response means no device is recorded, which
                        // counts as no conflict.
                        if (!TextUtils.isEmpty(data.device_id)) {
                            // Either mismatch is enough: a matching device id with uid "42"
                            // against a current user 7 still reports a conflict.
                            if (!data.device_id.equals(currentDeviceId)
                                    || !data.uid.equals(currentUserId)) {
                                if (owner.listener != null) {
                                    owner.listener.onDeviceConflict();
                                    // Polling stops only when a listener is set; without one the
                                    // check keeps running every 10 seconds.
                                    owner.stopPolling();
                                }
                            }
                        }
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
