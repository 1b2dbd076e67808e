/*
 * Handles the home page request of the main activity, parsing the body into a HomeResponse and
 * handing it to applyHomeResponse. The activity's hasLoaded flag, which the login broadcast
 * receiver sets true, decides whether the progress dialog is shown before the request and closed
 * after it; onRequestFinish then clears the flag, so later requests run without the dialog.
 */
package com.velvora.toelfzj.biz.main;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HomeResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class HomeRequestCallback implements StringResponseCallback {
    final MainActivityEn2 activity;
    HomeRequestCallback(MainActivityEn2 activity){
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.hasLoaded) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String httpResult) {
        try {
            // If parsing throws, applyHomeResponse is not called and the failure is only logged.
            HomeResponse response = JSON.parseObject(httpResult, HomeResponse.class);
            activity.applyHomeResponse(response);
        } catch (Exception exception) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(exception);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestError(ResponseResult requestError) {

        // An error closes the dialog when it is open, whatever the flag, and shows the error as a
        // toast.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.cancel();

        ToastUtils.showError(activity, requestError);
    }

    @Override
    public void onRequestFinish() {
        if (activity.hasLoaded) {
            activity.progressDialog.cancel();
            activity.hasLoaded = false;
        }
    }
}
