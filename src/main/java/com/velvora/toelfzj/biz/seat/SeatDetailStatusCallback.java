/*
 * Handles the request that starts the seat detail process. A status_code of "201" starts polling
 * by posting message 111 after 2000 ms. Any other status, or an error, closes the progress dialog.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class SeatDetailStatusCallback implements MapResponseCallback {
    final SeatDetailListFragment fragment;
    SeatDetailStatusCallback(SeatDetailListFragment fragment) {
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
        // status_code is read as a String here, unlike the Double used for process codes.
        if (((String) result.get("status_code")).equals("201")) {
            fragment.handler.sendEmptyMessageDelayed(111, 2000);
        } else {
            // The dialog stays open while polling runs, so it is dismissed here only when no poll
            // begins.
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        Log.i(SeatDetailListFragment.TAG, "onRequestError code:" + error.code);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onRequestFinish() {

    }
}
