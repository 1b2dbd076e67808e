/*
 * Handles the request that starts the seat confirm process. A status_code of "201" starts polling
 * by posting message 111 after 2000 ms. Any other status, or an error, closes the progress dialog.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class SeatConfirmStatusCallback implements MapResponseCallback {
    final SeatConfirmFragment fragment;
    SeatConfirmStatusCallback(SeatConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is shown only while the fragment is attached to an activity.
        if (fragment.getActivity() != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        // 状态码为 201 时开始轮询进度
        if (((String) result.get("status_code")).equals("201")) {
            fragment.handler.sendEmptyMessageDelayed(111, 2000);
        } else {
            // The dialog stays open while polling runs, so it is dismissed here only when no poll
            // begins; status_code is read as a String, unlike process codes.
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        Log.i(SeatConfirmFragment.TAG, "onRequestError code:" + error.code);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onRequestFinish() {

    }
}
