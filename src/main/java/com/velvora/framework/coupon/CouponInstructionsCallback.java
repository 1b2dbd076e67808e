/*
 * Handles the instructions request for CouponInstructionsAcitvity. On success it parses the JSON
 * with fastjson. When status_code is "200" and the content list is not empty, it gives the list to
 * the activity's adapter and attaches it. The progress dialog is shown in onRequestPreExecute and
 * cancelled after success or error.
 */
package com.velvora.framework.coupon;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.CouponInstructions;

class CouponInstructionsCallback implements RequestCallback {

    private final CouponInstructionsAcitvity activity;

    CouponInstructionsCallback(CouponInstructionsAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String result) {

        try {
            CouponInstructions couponInstructions = JSON.parseObject(result, CouponInstructions.class);
            // Putting the literal first means a null status_code simply fails the test instead of
            // throwing.
            if ("200".equals(couponInstructions.status_code) && couponInstructions.data != null) {
                // A null content list throws here; the catch below logs it and the list view stays
                // without an adapter.
                if (couponInstructions.data.content.size() != 0) {
                    activity.adapter.setItems(couponInstructions.data.content);
                    // Each successful load calls setAdapter again, binding the list to the
                    // activity's single adapter.
                    activity.listView.setAdapter(activity.adapter);
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }

        // This sits after the try block, so the dialog is cancelled even when parsing fails.
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }

    }

    @Override
    public void onRequestPreExecute() {
        if (activity.progressDialog != null) {
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(RequestError error) {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
        // The dialog is closed before the error toast, which uses the application context.
        ErrorToaster.show(activity.getApplicationContext(), error);
    }

    @Override
    public void onRequestCancel() {

    }
}
