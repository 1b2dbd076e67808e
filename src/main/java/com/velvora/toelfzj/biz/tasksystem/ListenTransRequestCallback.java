/*
 * Callbacks for the request that uploads an answered listening question. Before the request, the
 * fragment's progress dialog is shown, and on finish it is cancelled. On success with status_code
 * 200, the question data and its correctness are written to the local record store; on the last
 * question, a next-task event is then posted carrying 1 for right or 0 for wrong. On error, the
 * dialog is dropped, question_status is reset and an error toast is shown.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class ListenTransRequestCallback implements StringResponseCallback {
    final ListenTransFragment fragment;

    ListenTransRequestCallback(ListenTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            if (result != null) {
                // A parse failure or a missing status_code falls into the catch below, so a
                // malformed reply leaves the local records unchanged.
                JSONObject json = JSONObject.parseObject(result);
                if (json.getInteger("status_code").intValue() == 200) {
                    LogUtil.logInfo("上传data成功");
                    this.fragment.recordDao.updateQuestionData(this.fragment.question);
                    this.fragment.recordDao.updateQuestionRight(this.fragment.question);
                    // The event is skipped for the error-listening task key, so this callback does
                    // not advance the task flow while mistakes are being reviewed.
                    if (this.fragment.isFinally && !EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(this.fragment.taskKey)) {
                        EventBus.getDefault().post(new TaskJinttingNextEvent(this.fragment.isRight ? 1 : 0));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (this.fragment.getActivity() != null && this.fragment.progressDialog != null && !this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        if (this.fragment.getActivity() != null && this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.cancel();
            // question_status is reset only if the dialog was still showing; if it was already
            // closed, the status is left as it was.
            this.fragment.questionData.question_status = 0;
        }
        if (this.fragment.getActivity() != null) {
            ToastUtils.showError(this.fragment.getActivity(), responseResult);
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
