/*
 * Handles the reply to the registration next step, which submits a mobile number and verification
 * code. A progress dialog shows from onStart until the reply or a failure. A 200 reply opens
 * NickRegActivity for a result and passes the same mobile and code on. Any other status shows a
 * warning dialog with the server message or the network-error string. A transport failure shows a
 * toast.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;
import android.content.Intent;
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

class RegisterNextCallback extends BaseCallback {

    final RegisterActivity activity;

    /**
     * Mobile captured when the request was built and forwarded as the mobile extra.
     */
    final String mobile;

    /**
     * Code sent with this request, forwarded unchanged as verify_code.
     */
    final String verifyCode;

    RegisterNextCallback(RegisterActivity activity, Context context, boolean isShowToastWhenResultFailure, String mobile, String verifyCode) {
        super(context, isShowToastWhenResultFailure);
        this.activity = activity;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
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
            EventTracker.onEvent(activity, "other_register_next", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    //跳转到输入昵称页面
                    Intent intent = new Intent(activity, NickRegActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("verify_code", verifyCode);
                    // 12345 is the request code for this launch when the result returns to
                    // RegisterActivity.
                    activity.startActivityForResult(intent, 12345);
                } else {
                    //提示错误信息
                    String msg = baseResponse.getMsg();
                    // With no server message, the network-error string is shown instead.
                    if (TextUtils.isEmpty(msg))
                        msg = activity.getResources().getString(R.string.network_error);
                    final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                    dialog.show();
                    dialog.setOneButton(true);
                    dialog.setMessage(msg);
                    dialog.setKnowButton(R.string.dialog_ok);
                    // The listener dismisses this dialog from its onDestroy.
                    dialog.setListener(new RegisterNextDialogListener(this, dialog));
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        // The progress dialog is closed here too, so a failed request does not leave it on screen.
        DialogUtil.dismissProgressDialog();
        DialogUtil.showToast(activity, R.string.network_error);
    }
}
