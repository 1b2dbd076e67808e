/*
 * Handles the reply to a verification-code request on the registration screen. Each parsed reply
 * is sent to event tracking with its status code. A 200 reply sets a 60-second count and posts
 * message 111 to the activity's countdownHandler one second later. Any other status shows a
 * one-button warning with the server message or a fallback. That case and a network failure both
 * re-enable the get-code button with its text-code label and set useSmsCode again.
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

class RegisterGetCodeCallback extends BaseCallback {

    final RegisterActivity activity;

    RegisterGetCodeCallback(RegisterActivity activity, Context context, boolean isShowToastWhenResultFailure) {
        super(context, isShowToastWhenResultFailure);
        this.activity = activity;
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
            EventTracker.onEvent(activity, "other_register_getAuthCode", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    //成功获取验证码
                    if (activity.useSmsCode) {
                        // Toast only while useSmsCode is set; it is cleared just after, so the
                        // toast appears once per reset.
                        DialogUtil.showToast(activity, R.string.verify_code_sent);;
                    }
                    activity.useSmsCode = false;
                    // Starting count for the 111 messages, which are posted one second apart.
                    activity.countdownSeconds = 60;
                    activity.countdownHandler.sendEmptyMessageDelayed(111, 1000);

                } else {
                    //提示错误信息
                    String msg = baseResponse.getMsg();
                    // Falls back to the code-failure string when the server sends no message.
                    if (TextUtils.isEmpty(msg))
                        msg = activity.getResources().getString(R.string.get_verify_code_failed);
                    final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                    dialog.show();
                    dialog.setOneButton(true);
                    dialog.setMessage(msg);
                    dialog.setKnowButton(R.string.dialog_ok);
                    // The listener cancels this dialog from its onDestroy.
                    dialog.setListener(new RegisterCodeDialogListener(this, dialog));
                    // Re-arming the flag makes the next successful request show the sent toast.
                    activity.useSmsCode = true;
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(R.string.get_verify_code);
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
        // Same reset as the error-status branch, for a request that failed in transport.
        activity.useSmsCode = true;
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.get_verify_code);

    }
}
