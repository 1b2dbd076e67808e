package com.velvora.toelfzj.biz.setting;

import android.text.TextUtils;
import android.util.Log;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.DialogUtils;

import java.util.Map;

/**
 * Handles the logout request: the loading dialog is shown before it and is closed only on error.
 */
class LogoutRequestCallback implements MapResponseCallback {
    final SettingFragment fragment;

    LogoutRequestCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {

        Log.i(SettingFragment.TAG, "response:" + result);

        // Logout finishes only when status_code equals the string "200"; any other success
        // response does nothing here.
        if (result != null && result.get("status_code").equals("200")) {
            if (null != fragment.getActivity()) {
                fragment.logout2();
            }
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }

        if (null != fragment.getActivity()) {
            String resultMsg;
            // The English package shows the server's English message, and every other package
            // shows the default message.
            if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(fragment.getActivity()))) {
                resultMsg = result.msgEn;
            } else {
                resultMsg = result.message;
            }
            // Falls back to the logout_fail string when the chosen message is null or empty.
            if (TextUtils.isEmpty(resultMsg)) {
                resultMsg = fragment.getActivity().getResources().getString(R.string.logout_fail);
            }
            DialogUtils.showWarningDialog(fragment.getActivity(), resultMsg);
        }
    }
}
