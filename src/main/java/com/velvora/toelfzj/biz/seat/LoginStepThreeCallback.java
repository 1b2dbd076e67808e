/*
 * Network callback for the step-three request: it shows the fragment's submit dialog before
 * sending; a 200 status sets loginStep to 3 and posts handler message 111 after 2000 ms, while an
 * error closes the submit dialog if showing and toasts a network error.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

class LoginStepThreeCallback implements MapResponseCallback {
    final NeeaLoginFragment fragment;

    LoginStepThreeCallback(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        this.fragment.submitDialog.show();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        // The status is cast to Double; a missing key yields null, which throws when unboxed for
        // the comparison.
        Double statusCode = (Double) result.get("status_code");
        // A non-200 status is ignored: no step change, no message posted, and the submit dialog
        // stays up.
        if (statusCode == 200.0d) {
            // Advance the login step and schedule the next handler message
            this.fragment.loginStep = 3;
            this.fragment.handler.sendEmptyMessageDelayed(111, 2000);
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        Log.i(NeeaLoginFragment.TAG, "onRequestError code:" + error.code);
        if (this.fragment.submitDialog != null &&
                this.fragment.submitDialog.isShowing()) {
            this.fragment.submitDialog.cancel();
        }
        ToastUtils.showToast(this.fragment.context, R.string.network_error);
    }

    @Override
    public void onRequestFinish() {

    }
}
