/*
 * Network callback for the step-four request: it shows the fragment's progress dialog before
 * sending; on a 200 status it sets loginStep to 4 and posts handler message 111 after 2000 ms, and
 * on error it hides the progress dialog and shows a network-error toast.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

class LoginStepFourCallback implements MapResponseCallback {
    final NeeaLoginFragment fragment;

    LoginStepFourCallback(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        this.fragment.showProgress();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        // The status arrives as a Double; if the key is absent, unboxing null in the comparison
        // throws a NullPointerException.
        Double statusCode = (Double) result.get("status_code");
        // Any status other than 200 leaves the step and the progress dialog as they are and
        // schedules nothing.
        if (statusCode == 200.0d) {
            // Advance the login step and schedule the next handler message
            this.fragment.loginStep = 4;
            this.fragment.handler.sendEmptyMessageDelayed(111, 2000);
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        Log.i(NeeaLoginFragment.TAG, "onRequestError code:" + error.code);
        if (this.fragment.progressDialog != null &&
                this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.cancel();
        }
        ToastUtils.showToast(this.fragment.context, R.string.network_error);
    }

    @Override
    public void onRequestFinish() {
    }
}
