/*
 * Handles the user-info reply fetched for the exam-seat phone check. When the server reports no
 * phone at all, it shows the binding dialog in mode 1 and reports failure. When any phone is
 * present, it stores both numbers in preferences and reports success. Each path, including parse
 * errors and request errors, ends with a notifyBindResult call, and no timeout applies here.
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

final class ExamSeatBindCallback implements RequestCallback {

    final Context context;

    ExamSeatBindCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String mResult) {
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
                        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(contact_mobile)) {
                            new PhoneBindDialog(context, R.style.dialogTheme, 1).show();
                            FrameworkHelper.notifyBindResult(false);
                        } else {
                            // Both numbers are saved as returned, including one that is empty or
                            // null.
                            PrefsUtil.putString(context, "user_info_preferences_file", "contact_mobile", contact_mobile);
                            PrefsUtil.putString(context, "user_info_preferences_file", "mobile", mobile);
                            FrameworkHelper.notifyBindResult(true);
                        }
                        return;
                    }
                }
            }
            // Reached when the reply is null, its status is not 200 or it carries no data; all
            // three count as a failed bind.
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

    }

    @Override
    public void onRequestCancel() {

    }

}
