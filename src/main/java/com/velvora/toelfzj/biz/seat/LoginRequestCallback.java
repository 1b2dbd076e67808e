/*
 * Handles the login request made by the login fragment. The fragment's loading dialog is shown
 * before the request. A 200 status moves the fragment to status 1 and schedules message 111 on its
 * handler. An error closes the dialog and shows a network-error toast.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

/**
 * 登录请求回调
 */
class LoginRequestCallback implements MapResponseCallback {

    final NeeaLoginFragment fragment;

    LoginRequestCallback(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> map) {
        // Numeric JSON values arrive as Double, so the code is cast and compared with 200.0; any
        // other value leaves the fragment unchanged.
        Double code = (Double)map.get("status_code");
        if (code == 200.0) {
            // Status 1 is the stage at which RobResultCallback acts on process code 201.
            fragment.status = 1;
            fragment.handler.sendEmptyMessageDelayed(111, 2000);
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        Log.i(NeeaLoginFragment.TAG, "onRequestError code:" + error.code);
        // On error the dialog is closed here; on success it stays up until RobResultCallback
        // closes it on a final code.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        ToastUtils.showToast(fragment.context, R.string.network_error);
    }

    @Override
    public void onRequestFinish() {

    }
}
