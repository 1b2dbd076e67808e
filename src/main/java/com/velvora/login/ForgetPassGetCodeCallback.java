/*
 * Handles the reply to a code request on the forgotten-password screen. The activity's accountType
 * selects toasts, flag resets and button labels; ForgetPassNextCallback forwards the account as a
 * mobile number when accountType is 0. The type string only picks the tracking event: "0" for the
 * text code, "1" for the voice code, and any other value records nothing. A 200 reply starts a
 * 60-second countdown on countdownHandler. An error status shows a warning dialog, and a network
 * failure shows a toast; both restore the get-code button.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

class ForgetPassGetCodeCallback extends BaseCallback {

    final ForgetPassActivity activity;

    /**
     * Request kind given by the caller; it is used only to choose the tracking event name.
     */
    final String type;

    ForgetPassGetCodeCallback(ForgetPassActivity activity, Context context, boolean isShowToastWhenResultFailure, String type) {
        super(context, isShowToastWhenResultFailure);
        this.activity = activity;
        this.type = type;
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
            if ("0".equals(type)) {
                EventTracker.onEvent(activity, "other_findPassword_getAuthCode", Arrays.asList(new String[]{"status_code"}),
                        Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            } else if ("1".equals(type)) {
                EventTracker.onEvent(activity, "other_findPassword_getVoiceAuthCode", Arrays.asList(new String[]{"status_code"}),
                        Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            }

            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    //成功获取验证码
                    if (activity.useSmsCode && activity.accountType == 0) {
                        // For accountType 0 the sent toast depends on useSmsCode, which every
                        // success clears below.
                        DialogUtil.showToast(activity, R.string.verify_code_sent);
                    }
                    // accountType 1 always gets its notice toast, whatever useSmsCode holds;
                    // values other than 0 and 1 get no toast.
                    if (activity.accountType == 1) {
                        DialogUtil.showToast(activity, R.string.verify_code_sent_notice);
                    }

                    activity.useSmsCode = false;
                    activity.countdownSeconds = 60;
                    // ForgetPassHandler reads countdownSeconds on each 111 and reposts the message
                    // until the count passes 0.
                    activity.countdownHandler.sendEmptyMessageDelayed(111, 1000);

                } else {
                    //提示错误信息
                    String msg = baseResponse.getMsg();
                    if (TextUtils.isEmpty(msg))
                        msg = activity.getResources().getString(R.string.get_verify_code_failed);
                    final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                    dialog.show();
                    dialog.setOneButton(true);
                    dialog.setMessage(msg);
                    dialog.setKnowButton(R.string.dialog_ok);
                    // The listener cancels this dialog from its onDestroy.
                    dialog.setListener(new ForgetPassCodeDialogListener(this, dialog));
                    // Only accountType 0 re-arms useSmsCode; for other types the flag keeps its
                    // current value.
                    if (activity.accountType == 0) activity.useSmsCode = true;
                    activity.getCodeButton.setEnabled(true);
                    // accountType 0 gets back the text-code label, and every other value gets the
                    // voice-code label.
                    if (activity.accountType == 0) activity.getCodeButton.setText(R.string.get_verify_code);
                    else activity.getCodeButton.setText(R.string.get_voice_code);
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        DialogUtil.showToast(activity, R.string.network_error);
        // Same button reset as the error-status branch, applied when the request itself fails.
        if (activity.accountType == 0) activity.useSmsCode = true;
        activity.getCodeButton.setEnabled(true);
        if (activity.accountType == 0) activity.getCodeButton.setText(R.string.get_verify_code);
        else activity.getCodeButton.setText(R.string.get_voice_code);
    }
}
