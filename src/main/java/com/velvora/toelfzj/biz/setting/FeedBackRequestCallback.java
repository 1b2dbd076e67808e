/*
 * Wraps the feedback submit request in the fragment's loading dialog. onRequestSuccess is empty:
 * the dialog is cancelled, the success toast shown and the activity finished in onRequestFinish,
 * while an error only logs its code under FeedBackFragment.TAG.
 */
package com.velvora.toelfzj.biz.setting;

import android.util.Log;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class FeedBackRequestCallback implements MapResponseCallback {
    final FeedBackFragment fragment;

    FeedBackRequestCallback(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
    }

    @Override
    public void onRequestFinish() {
        fragment.loadingDialog.cancel();
        Toast.makeText(fragment.activity, R.string.set_feedback_success, Toast.LENGTH_SHORT).show();

        fragment.getActivity().finish();
    }

    @Override
    public void onRequestError(ResponseResult result) {
        Log.i(FeedBackFragment.TAG, "onRequestError code:" + result.code);
    }
}
