/*
 * Handles the reply to an answer upload from an SvoTypeFragment. It shows the fragment's progress
 * dialog before the request and cancels it on finish. On a 200 status it passes the fragment's
 * taskQuestion to questionDao's updateQuestionData and updateQuestionRight. Errors show a toast
 * while the fragment is attached.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class TaskRequestCallback implements StringResponseCallback {
    final SvoTypeFragment fragment;

    TaskRequestCallback(SvoTypeFragment paramSvoTypeFragment) {
        this.fragment = paramSvoTypeFragment;
    }

    public void onRequestCancel() {
    }

    public void onRequestError(ResponseResult paramResponseResult) {
        if ((this.fragment.getActivity() != null) && (this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.cancel();
            // question_status goes back to 0 only in this branch, when the dialog was still
            // showing; an error with no dialog open leaves it unchanged.
            this.fragment.questionData.question_status = 0;
        }
        if (this.fragment.getActivity() != null) {
            ToastUtils.showError(this.fragment.getActivity(), paramResponseResult);
        }

    }

    public void onRequestFinish() {
        if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing()))
            this.fragment.progressDialog.cancel();
    }

    public void onRequestPreExecute() {
        if ((this.fragment.getActivity() != null) && (this.fragment.progressDialog != null) && (!this.fragment.progressDialog.isShowing()))
            this.fragment.progressDialog.show();
    }

    public void onRequestSuccess(String paramString) {
        try {

            if (paramString != null) {
                // A reply without status_code makes getInteger return null and the unboxing throw;
                // the catch only logs that, and nothing is stored.
                if (((JSONObject.parseObject(paramString)).getInteger("status_code")).intValue() == 200) {
                    LogUtil.logInfo("上传data成功");
                    // The dao is updated only after the server has accepted the upload.
                    this.fragment.questionDao.updateQuestionData(this.fragment.taskQuestion);
                    this.fragment.questionDao.updateQuestionRight(this.fragment.taskQuestion);
                }
            }

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
}
