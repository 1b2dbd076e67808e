/*
 * Completes a seat cancellation request for the subscribe fragment: a loading dialog is shown
 * before the request and hidden when it finishes. On success the entry at the fragment's
 * cancelGroupPos and cancelChildPos is removed from its group, the group is dropped once empty,
 * and the adapter is refreshed.
 */
package com.velvora.toelfzj.biz.seat;

import com.velvora.toelfzj.db.bean.SeatBean;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.List;
import java.util.Map;

class SubscribeRequestCallback implements MapResponseCallback {
    final MySubscribeSeatFragment fragment;

    SubscribeRequestCallback(MySubscribeSeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        if (this.fragment.getActivity() != null &&
                this.fragment.loadingDialog != null &&
                !this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        // The positions are read from the fragment when the response arrives, so they must still
        // point at the entry being cancelled; the list is changed in place.
        List<SeatBean> mlist = this.fragment.seats.get(this.fragment.cancelGroupPos).mlist;
        mlist.remove(this.fragment.cancelChildPos);
        // Drop the group once its last entry is removed
        if (mlist.size() == 0) {
            this.fragment.seats.remove(this.fragment.cancelGroupPos);
        }
        // The adapter is handed the same list again and then notified, since setSeats alone does
        // not refresh the view.
        this.fragment.seatAdapter.setSeats(this.fragment.seats);
        this.fragment.seatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestError(ResponseResult result) {

    }

    @Override
    public void onRequestFinish() {
        if (this.fragment.getActivity() != null &&
                this.fragment.loadingDialog != null &&
                this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.cancel();
        }
    }
}
