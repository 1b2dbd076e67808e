/*
 * Loads the seat list for the detail screen. The progress dialog is shown before the request. On
 * success the response's data list is passed to setSeatList, and then loadSeats() runs.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SeatDetailListCallback implements MapResponseCallback {
    final SeatDetailListFragment fragment;
    SeatDetailListCallback(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        fragment.progressDialog.show();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        // data is taken as a list of maps, and a missing list is passed on as null.
        List<Map<String, Object>> list = (List<Map<String, Object>>)result.get("data");
        // The list is stored before loadSeats() is called.
        fragment.setSeatList(list);
        fragment.loadSeats();
    }

    @Override
    public void onRequestError(ResponseResult error) {
        // Errors are logged and close the wait dialog; the fragment's seat list is left unchanged.
        Log.i(SeatDetailListFragment.TAG, "onRequestError code:" + error.code);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onRequestFinish() {

    }

}
