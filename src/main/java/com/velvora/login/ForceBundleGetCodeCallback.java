/*
 * Handles the server reply to a verification-code request on the phone-binding screen. A 200 reply
 * posts message 111 to the activity's handler, and ForceBundlePhoneHandler reposts it each second
 * to run a 60-second countdown. Any other status shows a one-button warning dialog with the server
 * message or a fallback string. That case and a network failure both return the send-code button
 * to its enabled, idle label. The activity's useSmsCode flag decides whether the sent toast
 * appears; it is cleared on each success and set again on each failure.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

class ForceBundleGetCodeCallback extends BaseCallback {

    final ForceBundlePhoneActivity activity;

    ForceBundleGetCodeCallback(ForceBundlePhoneActivity activity, Context context, boolean isShowToastWhenResultFailure) {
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
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    //成功获取验证码
                    if (activity.useSmsCode) {
                        // The toast appears only while useSmsCode is set. It is cleared just
                        // below, so a second success with no failure in between stays silent.
                        DialogUtil.showToast(activity, R.string.verify_code_sent);;
                    }
                    activity.useSmsCode = false;
                    // The handler shows this value, then decrements it. Starting at 60 gives 61
                    // ticks, showing 60 down to 0, before the button is released.
                    activity.countdownSeconds = 60;
                    // The first tick arrives one second later, so the button keeps its current
                    // text until then.
                    activity.handler.sendEmptyMessageDelayed(111, 1000);
                } else {
                    //提示错误信息
                    String msg = baseResponse.getMsg();
                    // Falls back to the local code-failure string when the server sends no
                    // message.
                    if (TextUtils.isEmpty(msg))
                        msg = activity.getResources().getString(R.string.get_verify_code_failed);
                    final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                    dialog.show();
                    dialog.setOneButton(true);
                    dialog.setMessage(msg);
                    dialog.setKnowButton(R.string.dialog_ok);
                    // The listener cancels this dialog from its onDestroy.
                    dialog.setListener(new ForceBundleCodeDialogListener(this, dialog));
                    // Re-arming the flag makes the next successful request show the sent toast
                    // again.
                    activity.useSmsCode = true;
                    activity.sendCodeButton.setEnabled(true);
                    activity.sendCodeButton.setText(R.string.get_verify_code);
                    activity.setGetCodeEnabled(true);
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
        activity.useSmsCode = true;
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(R.string.get_verify_code);
        activity.setGetCodeEnabled(true);
    }
}
