/*
 * Network callbacks for a translation answer upload on TranslationTypeFragment. The progress
 * dialog is shown before the request and hidden on error or finish. A 200 status saves
 * taskQuestion through questionDao, and an error shows a toast and may reset question_status.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class TranslationTypeRequestCallback implements StringResponseCallback {
    final TranslationTypeFragment fragment;

    TranslationTypeRequestCallback(TranslationTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // Shown only when the fragment is attached and the dialog exists and is not already
        // showing.
        if (fragment.getActivity() != null && fragment.progressDialog!=null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String responseBody) {
        try {
            if (responseBody != null) {
                JSONObject object = JSONObject.parseObject(responseBody);
                // If status_code is absent, getInteger returns null and intValue throws; the catch
                // below logs it and nothing is saved.
                // The question is saved locally only after the server answers 200.
                if (object.getInteger("status_code").intValue() == 200) {
                    LogUtil.logInfo("上传data成功");
                    fragment.questionDao.updateQuestionData(fragment.taskQuestion);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestError(ResponseResult errorResultStr) {
        // question_status goes back to 0 only when the dialog was still showing at error time;
        // otherwise it keeps its value. The toast below needs an attached activity.
        if (fragment.getActivity() != null && fragment.progressDialog != null&& fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
            fragment.questionData.question_status = 0;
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
        // Cancels only a dialog that is still showing, so it does nothing after onRequestError has
        // already hidden it.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }
}
