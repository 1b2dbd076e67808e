/*
 * Applies the result of the purchase-state request to CoursePackageActivity's buy bar. With status
 * 200 and data present, is_buy equal to 1 hides the bar and any other value shows it. Otherwise
 * the bar keeps its layout visibility. It has no pre-execute step, so it only closes a progress
 * dialog that PackageCallback may have shown.
 */
package com.velvora.framework.courseConsult;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.model.CourseIsBuyData;
import com.velvora.framework.model.CourseIsBuyResponse;

class IsBuyCallback extends BaseRequestCallback {
    final CoursePackageActivity activity;

    IsBuyCallback(CoursePackageActivity coursePackageActivity) {
        activity = coursePackageActivity;
    }

    @Override
    public void onRequestSuccess(String body) {
        try {
            CourseIsBuyResponse response = JSON.parseObject(body, CourseIsBuyResponse.class);
            if (response != null) {
                CourseIsBuyData data = response.getData();
                if (data != null) {
                    // The code is turned into text, so any status that prints as 200 passes.
                    String scodeStr = response.getStatus_code() + "";
                    if ("200".equals(scodeStr)) {
                        if (1 == data.getIs_buy()) {
                            //已购买，隐藏购买按钮
                            activity.buyLayout.setVisibility(View.GONE);
                        } else {
                            //未购买，显示购买按钮
                            activity.buyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        } catch (Exception e) {
            // Parse or view errors are swallowed here, and only the dialog is closed.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        // The base class handles the error first; then the dialog is closed and a toast is shown
        // through the activity's context.
        super.onRequestError(error);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity.context, error);
    }
}
