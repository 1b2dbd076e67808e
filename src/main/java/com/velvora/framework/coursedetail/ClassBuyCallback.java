/*
 * Handles the network result of the class purchase request for a CourseDetailActivity. It shows
 * the activity's loading dialog before the request and hides it on success or on error. On success
 * it parses the JSON body into a ClassBuyResponse, and only a status of 200 stores the data in
 * classBuyData and calls showClassBuy. Errors are shown through ErrorToaster.
 */
package com.velvora.framework.coursedetail;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.ClassBuyResponse;

/**
 * DESC 获取班级购买信息的回调
 */
class ClassBuyCallback extends BaseRequestCallback {
    final CourseDetailActivity activity;

    ClassBuyCallback(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String successString) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        try {
            ClassBuyResponse response = JSON.parseObject(successString, ClassBuyResponse.class);
            // The status is turned into text so it can be compared with "200"; a null response or
            // any other code leaves classBuyData unchanged and shows nothing.
            if (response != null && "200".equals("" + response.getStatus_code())) {
                activity.classBuyData = response.data;
                activity.showClassBuy();
            }
        } catch (Exception e) {
            // A parse failure is only logged; the dialog was already cancelled above, so the
            // screen stays without purchase data.
            Logger.log("json数据异常");
            Logger.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        ErrorToaster.show(activity, error);
    }
}
