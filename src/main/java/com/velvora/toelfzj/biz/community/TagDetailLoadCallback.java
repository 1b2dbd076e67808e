/*
 * Handles the reply to a like request sent from TagDetailActivity. A successful body is handed to
 * the activity's parseZanResponse, and any exception it throws is logged. A failed request shows
 * an error toast through ToastUtils.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class TagDetailLoadCallback implements com.velvora.toelfzj.net.StringResponseCallback {
    final TagDetailActivity activity;

    TagDetailLoadCallback(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String str) {
        try {
            // Parsing and updating the liked post are left to the activity, so this callback holds
            // no state of its own.
            activity.parseZanResponse(str);
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {
        ToastUtils.showError(activity, error);
    }

    @Override
    public void onRequestCancel() {

    }
}
