/*
 * Handles the server reply to the phone-binding confirm request from ForceBundlePhoneActivity and
 * passes the outcome to the activity's handler as a message number. A 200 status stores the bound
 * mobile in preferences and posts 333. Any other parsed status posts 444. A transport failure
 * shows a network-error toast and posts 555. ForceBundlePhoneHandler turns these messages into the
 * success screen or a re-enabled confirm button.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

class ForceBundleConfirmCallback extends BaseCallback {

    final ForceBundlePhoneActivity activity;

    /**
     * Number captured when the request was built; it is written as contact_mobile only after a 200
     * reply.
     */
    final String mobile;

    ForceBundleConfirmCallback(ForceBundlePhoneActivity activity, Context context, boolean isShowToastWhenResultFailure, String mobile) {
        super(context, isShowToastWhenResultFailure);
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Logger.debug(s);
        try {
            BaseResponse baseResponse = JSON.parseObject(s, BaseResponse.class);
            // Tracking runs before the status branch, so each reply that parses is counted with
            // its status code.
            EventTracker.onEvent(activity, "other_bindCellphone_confirmBound", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    // Stored before posting 333, so the saved number is in place before the
                    // success path schedules the activity to finish.
                    PrefsUtil.putString(activity, "user_info_preferences_file", "contact_mobile", mobile);
                    activity.handler.sendEmptyMessage(333);
                } else {
                    activity.handler.sendEmptyMessage(444);
                }
            }

        } catch (Exception e) {
            // Parse or tracking errors are only logged, and no message reaches the handler in that
            // case.
            Logger.error(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        DialogUtil.showToast(activity, R.string.network_error);
        // 555 only re-enables the confirm button, while 444 also restores the button background.
        activity.handler.sendEmptyMessage(555);
    }
}
