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
 * Handles the logout request: the loading dialog is shown before it and is closed on error or
 * when the logout is not accepted.
 */
class LogoutRequestCallback implements MapResponseCallback {
    /**
     * Owner of the loading dialog and the logout action; each UI step below checks its
     * getActivity() first.
     */
    final SettingFragment fragment;

    LogoutRequestCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the loading dialog unless it is already showing.
     */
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

        // Logout finishes only when status_code is 200, as a string or a number; any other
        // success response closes the loading dialog and shows the logout failure message.
        Object statusCode = result != null ? result.get("status_code") : null;
        // For example "200", Integer 200 and Double 200.0 all match, the last only through the
        // Number test because its string form is "200.0"; a null map or a missing key gives "null"
        // and fails.
        if ("200".equals(String.valueOf(statusCode))
                || (statusCode instanceof Number && ((Number) statusCode).doubleValue() == 200)) {
            if (null != fragment.getActivity()) {
                fragment.logout();
            }
        } else if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
            DialogUtils.showWarningDialog(fragment.getActivity(),
                    fragment.getActivity().getResources().getString(R.string.logout_fail));
        }
    }

    /**
     * Nothing happens here: the dialog is closed in the failure branch above and in
     * onRequestError, and the 200 path does not close it in this class.
     */
    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult result) {
        // The dialog is closed before the warning so the two are not stacked.
        if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }

        if (null != fragment.getActivity()) {
            String resultMsg;
            // The English package shows msgEn and any other package shows message; an empty choice
            // falls back to the logout_fail string.
            if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(fragment.getActivity()))) {
                resultMsg = result.msgEn;
            } else {
                resultMsg = result.message;
            }
            if (TextUtils.isEmpty(resultMsg)) {
                resultMsg = fragment.getActivity().getResources().getString(R.string.logout_fail);
            }
            DialogUtils.showWarningDialog(fragment.getActivity(), resultMsg);
        }
    }
}
