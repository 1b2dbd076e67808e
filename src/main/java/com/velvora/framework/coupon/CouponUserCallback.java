/*
 * Handles the coupon list reply for MyCouponFragment, both on first load and on a refresh after
 * the redeem dialog closes. It parses the JSON, stores the coupons in the fragment, and then
 * either shows the list through the adapter or swaps in the empty view when there are no entries.
 * The progress dialog is shown in onRequestPreExecute and cancelled after success or error, but
 * only while the fragment is attached to an activity.
 */
package com.velvora.framework.coupon;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.CouponUser;

import java.util.ArrayList;

class CouponUserCallback implements RequestCallback {

    private final MyCouponFragment fragment;

    CouponUserCallback(MyCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {

        try {
            CouponUser couponUser = JSON.parseObject(result, CouponUser.class);
            if ("200".equals(couponUser.status_code)) {
                fragment.coupons = new ArrayList<>();
                // If the reply has no data, coupons becomes null and size() below throws; the
                // catch logs it and neither view's visibility changes.
                fragment.coupons = couponUser.data;
                // With entries, the list is shown and the empty view hidden; with none, it is the
                // reverse, and the adapter keeps whatever list it had before.
                if (fragment.coupons.size() != 0) {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.adapter.setCoupons(fragment.coupons);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }

        // getActivity() is null once the fragment is detached, and the dialog is then left as it
        // is.
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null) {
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
            }
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null) {
                if (!fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.show();
                }
            }
        }

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(RequestError error) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null) {
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
            }
            // The error toast needs the activity as its context, so it is shown only while the
            // fragment is attached.
            ErrorToaster.show(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
