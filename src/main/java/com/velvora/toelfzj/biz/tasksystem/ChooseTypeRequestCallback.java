/*
 * Handles the network callbacks for a ChooseTypeFragment answer upload. The fragment's loading
 * dialog is shown before the request and hidden again when it finishes. A 200 status in the JSON
 * body writes the fragment's question to taskQuestionDao and may post a TaskFanduNextEvent. An
 * error hides a showing dialog, resetting question_status when it does, and shows a toast.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class ChooseTypeRequestCallback implements StringResponseCallback {
    final ChooseTypeFragment fragment;

    ChooseTypeRequestCallback(ChooseTypeFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onRequestPreExecute() {
        // Shown only while the fragment is attached and the dialog exists and is not already up,
        // so a repeated pre-execute does not show it a second time.
        if (fragment.getActivity() != null && fragment.loadingDialog!=null && !fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String responseBody) {
        try {
            if (responseBody != null) {
                JSONObject object = JSONObject.parseObject(responseBody);
                // A body without status_code makes getInteger return null, so intValue throws. The
                // catch below logs that, like any parse or save failure, and nothing is written.
                int result = object.getInteger("status_code").intValue();
                // On 200 the task is saved first, then its right flag is stored.
                if (result == 200) {
                    LogUtil.logInfo("上传data成功");
                    fragment.taskQuestionDao.updateQuestionData(fragment.question);
                    fragment.taskQuestionDao.updateQuestionRight(fragment.question);
                    // READ_NIU and READ_TPO tasks post the same event, and only when opened from
                    // fandu; isFinally is sent as 1, otherwise 0. Other types post nothing.
                    if(EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(fragment.taskType) && fragment.getParentFragment() instanceof FanduPracticeMainFragment){
                        EventBus.getDefault().post(new TaskFanduNextEvent(fragment.isFinally?1:0));
                    }else if(EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(fragment.taskType) && fragment.getParentFragment() instanceof FanduPracticeMainFragment){
                        EventBus.getDefault().post(new TaskFanduNextEvent(fragment.isFinally?1:0));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

        @Override
        public void onRequestError (ResponseResult errorResultStr){
        // question_status goes back to 0 only inside this branch, that is when the dialog was
        // still showing at the moment of the error. With no dialog up, the status keeps its value.
        if (fragment.getActivity() != null && fragment.loadingDialog != null&& fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
            fragment.questionData.question_status = 0;
        }
        // The toast needs an attached activity as its context.
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), errorResultStr);
        }
    }

    @Override
    public void onRequestCancel(){

    }

    @Override
    public void onRequestFinish(){
        // Hides the dialog opened in onRequestPreExecute. The isShowing check skips the cancel
        // when the dialog is already hidden, for example by onRequestError.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }
}
