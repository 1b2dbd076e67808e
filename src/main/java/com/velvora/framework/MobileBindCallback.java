/*
 * Handles the server's user-info reply for checkMobileBinding and drops any reply that arrives
 * after the timeout. For bind type 1 the server's free_course_need_contact flag decides; for any
 * other type the returned phone numbers decide, and numbers that are found are saved to
 * preferences. Finishing or canceling the request stops the timeout ticks.
 */
package com.velvora.framework;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.framework.model.UserUserData;
import com.velvora.framework.model.UserUserResponse;
import com.velvora.framework.view.PhoneBindDialog;

final class MobileBindCallback implements RequestCallback {

    final String bindType;
    final Context context;

    MobileBindCallback(String bindType, Context context) {
        this.bindType = bindType;
        this.context = context;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String mResult) {
        // BindTimeoutTask has already reported failure, so a late reply must not post a second
        // result.
        if (FrameworkHelper.bindTimedOut) {
            return;
        }
        try {
            UserUserResponse mResponse = JSON.parseObject(mResult, UserUserResponse.class);
            if (mResponse != null) {
                // The status code is joined with an empty string, so the check matches 200 whether
                // the field holds a number or text.
                if ("200".equals(mResponse.getStatus_code() + "")) {
                    UserUserData mUserUserData = mResponse.data;
                    if (mUserUserData != null) {
                        String contact_mobile = mUserUserData.contact_mobile;
                        String mobile = mUserUserData.mobile;
                        // With bind type 1, flag 0 succeeds without saving any number, and flag 1
                        // shows the binding dialog in mode 0 and fails; any other flag value falls
                        // through to the failure toast below.
                        if ("1".equals(bindType)) {
                            if ("0".equals(mUserUserData.free_course_need_contact)) {
                                FrameworkHelper.notifyBindResult(true);
                                return;
                            } else if ("1".equals(mUserUserData.free_course_need_contact)) {
                                new PhoneBindDialog(context, R.style.dialogTheme, 0).show();
                                FrameworkHelper.notifyBindResult(false);
                                return;
                            }
                        } else {
                            // Other bind types, including null, fail and show the dialog only when
                            // both numbers are empty; one number is enough to succeed.
                            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(contact_mobile)) {
                                new PhoneBindDialog(context, R.style.dialogTheme, 0).show();
                                FrameworkHelper.notifyBindResult(false);
                            } else {
                                PrefsUtil.putString(context, "user_info_preferences_file", "contact_mobile", contact_mobile);
                                PrefsUtil.putString(context, "user_info_preferences_file", "mobile", mobile);
                                FrameworkHelper.notifyBindResult(true);
                            }
                            return;
                        }
                    }
                }
            }
            // Reached for a null reply, a status other than 200, missing data, or an unknown flag
            // with bind type 1.
            ErrorToaster.show(context, R.string.bindFailed);
            FrameworkHelper.notifyBindResult(false);
        } catch (Exception e) {
            ErrorToaster.show(context, R.string.bindFailed);
            FrameworkHelper.notifyBindResult(false);
            Logger.log("");
            Logger.log(e);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        ErrorToaster.show(context, R.string.bindFailed);
        FrameworkHelper.notifyBindResult(false);
    }

    @Override
    public void onRequestFinish() {
        // Stopping the ticks here keeps the timeout from firing after the request has completed.
        FrameworkHelper.handler.removeCallbacks(FrameworkHelper.timeoutTask);
    }

    @Override
    public void onRequestCancel() {
        FrameworkHelper.handler.removeCallbacks(FrameworkHelper.timeoutTask);
    }

}
