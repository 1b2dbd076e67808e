/*
 * Handles the seat list request of the detail fragment. It shows the progress dialog first, marks
 * loading on success or error, and passes the response data to bindSeatData. It cancels the dialog
 * at finish only when dataLoaded is also true, so two flags decide when it closes.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

/**
 * 考位列表请求的回调监听器。
 */
class SeatsCallback implements MapResponseCallback
{
    final SeatDetailListFragment fragment;

    SeatsCallback(SeatDetailListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute()
    {
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && !fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result)
    {
        // loading is set before binding so code run by bindSeatData already sees it true.
        fragment.loading = true;

        // The response's data map is passed as is; a missing key passes null.
        Map<String, Object> data = (Map<String, Object>) result.get("data");

        fragment.bindSeatData(data);
    }

    @Override
    public void onRequestError(ResponseResult error)
    {
        // The seats have answered, so a bind result arriving later still closes the dialog.
        fragment.loading = true;
        Log.i(SeatDetailListFragment.TAG, "onRequestError code:" + error.code);
    }

    @Override
    public void onRequestFinish()
    {
        // If dataLoaded is still false here, the dialog stays open for other code to close.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing() && fragment.dataLoaded)
        {
            fragment.progressDialog.cancel();
        }
    }
}
