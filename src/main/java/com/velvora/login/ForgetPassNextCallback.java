/*
 * Handles the reply to the forgotten-password next step, which submits the account and
 * verification code. A progress dialog covers the request from onStart until either outcome. On a
 * 200 reply the form and countdown are reset and ResetPassActivity is opened for a result with the
 * account and code. Any other status shows a warning dialog with the server message. A network
 * failure shows a toast.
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

class ForgetPassNextCallback extends BaseCallback {

    final ForgetPassActivity activity;

    /**
     * Account captured when the request was built; later edits to the form do not change what is
     * forwarded.
     */
    final String account;

    /**
     * Code sent with this request, passed on unchanged as verify_code.
     */
    final String verifyCode;

    ForgetPassNextCallback(ForgetPassActivity activity, Context mContext, boolean isShowToastWhenResultFailure, String account, String verifyCode) {
        super(mContext, isShowToastWhenResultFailure);
        this.activity = activity;
        this.account = account;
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
        // Dismissed before parsing, so the progress dialog closes even if the body fails to parse.
        DialogUtil.dismissProgressDialog();
        Logger.debug(s);
        try {
            BaseResponse baseResponse = JSON.parseObject(s, BaseResponse.class);
            EventTracker.onEvent(activity, "other_findPassword_next", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code() + ""}));
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    activity.codeEdit.setText("");
                    activity.accountEdit.setText("");
                    activity.getCodeButton.setText(R.string.get_verify_code);
                    // Removing queued 111 messages stops the ForgetPassHandler countdown, so it
                    // cannot relabel the button after this reset.
                    activity.countdownHandler.removeMessages(111);
                    activity.getCodeButton.setEnabled(true);
                    //跳转到重置密码页面
                    Intent intent = new Intent(activity, ResetPassActivity.class);
                    // account is what was typed. accountType 0 sends it as "mobile", any
                    // other type as "email", and the unused key gets "".
                    if (activity.accountType == 0) {
                        intent.putExtra("mobile", account);
                        intent.putExtra("email", "");
                    } else {
                        intent.putExtra("mobile", "");
                        intent.putExtra("email", account);
                    }
                    intent.putExtra("verify_code", verifyCode);
                    // 22345 is the request code for this launch. ResetPassConfirmCallback sets
                    // RESULT_OK before finishing on a successful reset.
                    activity.startActivityForResult(intent, 22345);
                } else {
                    //提示错误信息
                    String msg = baseResponse.getMsg();
                    // The fallback here is the network-error string, not the code-failure string
                    // used by the code callbacks.
                    if (TextUtils.isEmpty(msg))
                        msg = activity.getResources().getString(R.string.network_error);
                    final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                    dialog.show();
                    dialog.setOneButton(true);
                    dialog.setMessage(msg);
                    dialog.setKnowButton(R.string.dialog_ok);
                    // The listener dismisses this dialog from its onDestroy.
                    dialog.setListener(new ForgetPassNextDialogListener(this, dialog));
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        // The progress dialog must close on failure too, or it would stay over the screen.
        DialogUtil.dismissProgressDialog();
        DialogUtil.showToast(activity, R.string.network_error);
    }
}
