/*
 * Handles the reply to the password-reset confirm request from ResetPassActivity. A progress
 * dialog shows from onStart until the reply or a failure. A 200 reply toasts success, sets
 * RESULT_OK and finishes the activity, so the screen that started it for a result, such as the
 * launch in ForgetPassNextCallback, sees the reset. Any other status shows a one-button warning
 * with the server message or the reset-failed string. A transport failure toasts a network error.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.app.Activity;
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

class ResetPassConfirmCallback extends BaseCallback {

    final ResetPassActivity activity;

    ResetPassConfirmCallback(ResetPassActivity activity, Context mContext, boolean isShowToastWhenResultFailure) {
        super(mContext, isShowToastWhenResultFailure);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // Dismissed before parsing, so the progress dialog closes even when the body fails to
        // parse.
        DialogUtil.dismissProgressDialog();
        Logger.debug(s);
        try {
            BaseResponse baseResponse = JSON.parseObject(s, BaseResponse.class);
            // Each parsed reply is tracked with its status code before the branch.
            EventTracker.onEvent(activity, "other_findPassword_confirm", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    DialogUtil.showToast(activity, R.string.reset_password_success);
                    // The result is set before finish, so the caller receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    //提示错误信息
                    String msg = baseResponse.getMsg();
                    // Falls back to the reset-failed string when the server sends no message.
                    if (TextUtils.isEmpty(msg))
                        msg = activity.getResources().getString(R.string.reset_password_failed);
                    final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                    dialog.show();
                    dialog.setOneButton(true);
                    dialog.setMessage(msg);
                    dialog.setKnowButton(R.string.dialog_ok);
                    // The listener dismisses this dialog from its onDestroy.
                    dialog.setListener(new ResetPassDialogListener(this, dialog));
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        // The progress dialog is closed on failure as well, so it does not stay over the screen.
        DialogUtil.dismissProgressDialog();
        DialogUtil.showToast(activity, R.string.network_error);
    }
}
