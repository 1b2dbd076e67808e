/*
 * Handles the response to the phone-binding confirmation request. It records a tracking event,
 * saves the phone number on success, and tells the host dialog's countdown handler how to update
 * the screen. Status 200 stores the number and sends message 333, and any other status sends 444.
 * A transport failure shows a network toast and sends 555, and CountdownHandler reacts to each of
 * these codes.
 */
package com.velvora.framework.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.util.TrackingEventBuilder;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

/**
 * 确定绑定手机号
 */
class ConfirmBoundCallback extends BaseCallback {

	final PhoneBindDialog host;
	/**
	 * The number being confirmed, which is written to preferences only after the server answers
	 * 200.
	 */
	final String phone;
    ConfirmBoundCallback(PhoneBindDialog host, Context context, boolean isShowToastWhenResultFailure, String phone) {
        super(context, isShowToastWhenResultFailure);
        this.host = host;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Logger.log(s);

        try {
            BaseResponse baseResponse = JSON.parseObject(s, BaseResponse.class);
            // A null parse returns before tracking or sending any handler message, so the host's
            // screen is left as it was.
            if (baseResponse == null)
                return;
            
            // bindType 0 and 1 pick different trackers and event names, and any other value
            // records nothing.
            if (host.bindType == 0) {
            	FrameworkHelper.trackEvent(host.getContext(), "course_detail_confirmBound",
            	TrackingEventBuilder.build("course_detail_confirmBound", baseResponse.getStatus_code() + ""));            	
			}else if (1 == host.bindType){
				EventTracker.onEvent(host.getContext(), "seat_seatDetail_confirmBound", Arrays.asList("status_code"),
						Arrays.asList(baseResponse.getStatus_code()+""));
			}
            
            if (baseResponse.getStatus_code() == 200) {
                PrefsUtil.putString(host.getContext(), "user_info_preferences_file", "contact_mobile", phone);

                host.countdownHandler.sendEmptyMessage(333);
            } else {
                host.countdownHandler.sendEmptyMessage(444);
            }
            
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
        DialogUtil.showToast(host.getContext(), com.velvora.framework.R.string.network_error);
        host.countdownHandler.sendEmptyMessage(555);
    }
}
