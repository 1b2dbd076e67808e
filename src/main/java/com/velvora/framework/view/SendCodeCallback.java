/*
 * Handles the response to a verification code request made from the phone-binding dialog. It
 * tracks the request by code type and bind type, then on status 200 starts the 60-second countdown
 * in CountdownHandler. On any other status or a transport failure, it re-enables the send button
 * with retry text, and a server error also shows a one-button warning dialog.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.util.TrackingEventBuilder;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

/**
 * 请求验证码
 *
 */
class SendCodeCallback extends BaseCallback {

	/**
	 * "0" marks a text-message code, and any other value is tracked as a voice code.
	 */
	private final String codeType ;
	final PhoneBindDialog host;
	SendCodeCallback(PhoneBindDialog dialog, Context context, boolean isShowToastWhenResultFailure, String codeType) {
		super(context, isShowToastWhenResultFailure);
		host = dialog;
		this.codeType = codeType;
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
            BaseResponse response = JSON.parseObject(s, BaseResponse.class);
            if (response == null)
                return;

            if ("0".equals(codeType)) {
            	// bindType 0 and 1 choose different trackers, and other values skip tracking.
            	if (host.bindType == 0) {
            		FrameworkHelper.trackEvent(host.getContext(), "course_detail_getAuthCode",
            		TrackingEventBuilder.build("course_detail_getAuthCode", response.getStatus_code() + ""));            		
            	}else if (1 == host.bindType) {            		
            		EventTracker.onEvent(host.getContext(), "seat_seatDetail_getAuthCode", Arrays.asList("status_code"), 
            				Arrays.asList(response.getStatus_code()+""));
            	}
            	
            }else {
            	if (host.bindType == 0) {
            		FrameworkHelper.trackEvent(host.getContext(), "course_detail_getVoiceAuthCode",
            				TrackingEventBuilder.build("course_detail_getVoiceAuthCode",  response.getStatus_code() + ""));
            		
            	}else if (1 == host.bindType) {
            		EventTracker.onEvent(host.getContext(), "seat_seatDetail_getVoiceAuthCode", Arrays.asList("status_code"),
            				Arrays.asList(response.getStatus_code()+""));
            	}
			}


            if (response.getStatus_code() == 200) {
            	// The sent toast appears only while useTextCode is true; clearing it here keeps
            	// later successes silent until a failure sets it back to true.
            	if (host.useTextCode) {
            		DialogUtil.showToast(host.getContext(), com.velvora.framework.R.string.sent_alert);
				}
            	host.useTextCode = false;
                // Message 111 after one second starts the tick loop; with 60 seconds, the resend
                // option returns about 61 seconds after this success.
                host.countdownSeconds = 60;
                host.countdownHandler.sendEmptyMessageDelayed(111, 1000L);
            } else {
                String warn_msg = response.getMsg();
                // An empty server message falls back to the default error string.
                if (TextUtils.isEmpty(warn_msg))
                    warn_msg = host.getContext().getResources().getString(com.velvora.framework.R.string.default_error);

                // The dialog is shown before it is configured, and its DialogCancelListener
                // cancels it when onDestroy is reported.
                AppWarnDialog dialog = new AppWarnDialog(host.getContext(), R.style.warn_dialog_style);
                dialog.show();
                dialog.setOneButton(true);
                dialog.setMessage(warn_msg);
                dialog.setKnowButton(R.string.i_know);
                dialog.setListener(new DialogCancelListener(this, dialog));
            	host.useTextCode = true;
            	
				host.sendCodeButton.setEnabled(true);
				host.sendCodeButton.setText(R.string.get_code_retry);
                host.updateSendColor(true);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
        DialogUtil.showToast(host.getContext(), com.velvora.framework.R.string.network_error);
    	// Same reset as for a server error, but with a network toast instead of the warning
    	// dialog, and no countdown starts.
    	host.useTextCode = true;
        host.sendCodeButton.setEnabled(true);
        host.sendCodeButton.setText(R.string.get_code_retry);
        host.updateSendColor(true);
    }
}
