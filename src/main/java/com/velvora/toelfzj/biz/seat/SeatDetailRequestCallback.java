/*
 * Handles each process status poll from the seat detail list screen. On a process_status_code of
 * 201 it closes the progress dialog, stops the 111 poll and opens the login screen once, passing
 * cityName, examTime, seatCode_ref, provinceCode and examYear. On 401 it closes the dialog, stops
 * polling and shows the server's msg in a warning dialog. Other codes leave the dialog up and the
 * poll running.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Intent;
import android.util.Log;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

class SeatDetailRequestCallback implements MapResponseCallback {
    final SeatDetailListFragment fragment;
    SeatDetailRequestCallback(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // The check avoids calling show() again while an earlier poll's dialog is still showing.
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        if (result != null) {
            try {
                Map<String, Object> dataMap = (Map<String, Object>)result.get("data");
                if (dataMap != null) {
                    // Numeric JSON values arrive as Double, so 201.0 becomes 201; a missing or
                    // non-numeric code throws here and lands in the catch below.
                    int code = ((Double)dataMap.get("process_status_code")).intValue();
                    if (code == 201) {
                        if (fragment.progressDialog.isShowing()){
                            fragment.progressDialog.cancel();
                        }
                        fragment.handler.removeMessages(111);
                        // hasSubscribed lets the login screen open at most once, even if another
                        // poll already in flight also returns 201.
                        if (!fragment.hasSubscribed) {
                            Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_seat_neea_login);
                            intent.putExtra("mCityName", fragment.cityName);
                            intent.putExtra("currentDay", fragment.examTime);
                            intent.putExtra("seat_code", fragment.seatCode_ref);
                            intent.putExtra("province_code", fragment.provinceCode);
                            intent.putExtra("schoolName", fragment.examYear);
                            fragment.startActivity(intent);
                            fragment.hasSubscribed = true;
                        }

                    } else if (code == 401) {
                        if (fragment.progressDialog.isShowing()){
                            fragment.progressDialog.cancel();
                        }
                        fragment.handler.removeMessages(111);
                        String msg = (String)dataMap.get("msg");
                        fragment.showWarnDialog(msg);
                    }
                }


            } catch (Exception e) {
                // A malformed response is handled like a network error, but only while the
                // fragment is attached, because the toast uses its activity.
                if (fragment.getActivity() != null) {
                    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.cancel();
                    }
                    ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
                    // Removing message 111 here stops further polls after a malformed response.
                    fragment.handler.removeMessages(111);
                }
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        // A failed request closes the dialog, but the poll handler has already re-posted 111, so
        // polling goes on.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        Log.i(SeatDetailListFragment.TAG, "onRequestError code:" + error.code);
    }

    @Override
    public void onRequestFinish() {

    }
}
