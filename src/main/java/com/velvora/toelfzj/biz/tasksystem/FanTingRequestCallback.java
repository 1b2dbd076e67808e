/*
 * Network callbacks for a listening answer upload. The progress dialog is shown before the request
 * and hidden on error or finish. A 200 status stores the current question through questionDao, and
 * errors are shown as a toast.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class FanTingRequestCallback implements StringResponseCallback {
    final FanTingPracticeMainFragment fragment;

    FanTingRequestCallback(FanTingPracticeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // Shown only when the fragment is attached and the dialog exists and is not already
        // showing.
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String responseBody) {
        try {
            if (responseBody != null) {
                JSONObject object = JSONObject.parseObject(responseBody);
                // A body without status_code makes intValue throw on null. Failures in parsing or
                // saving land in the catch and are logged rather than thrown.
                int result = object.getInteger("status_code").intValue();
                if (result == 200) {
                    LogUtil.logInfo("上传data成功");
                    // The question saved is whatever currentQuestion holds when the response
                    // arrives, not when the request was sent.
                    fragment.questionDao.updateQuestionData(fragment.currentQuestion);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestError(ResponseResult errorResultStr) {
        // Unlike the choose and translation callbacks, no question status is reset on error here.
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), errorResultStr);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        // Hides a dialog that is still showing when the request ends.
        if (fragment.progressDialog != null&&fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }
}
