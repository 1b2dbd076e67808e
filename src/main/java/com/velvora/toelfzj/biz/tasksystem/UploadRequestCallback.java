/*
 * Before the upload, the fragment's progress dialog is shown only if it is not already visible,
 * and it is cancelled on finish or error. An error also resets the question's status and shows a
 * toast. A body whose status_code is 200 makes recordDao store the question's data and then its
 * right-answer record, in that order.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

 /**
  * Drives the progress dialog for an answer upload and stores the answered question once the
  * server accepts it.
  */
 class UploadRequestCallback implements StringResponseCallback{
    final JingtingTransFragment fragment;

     UploadRequestCallback(JingtingTransFragment transFragment){
        fragment = transFragment;
    }

    public void onRequestCancel(){

    }

    public void onRequestError(ResponseResult error){

        // question_status is reset to 0 only when the dialog was still showing, so an error that
        // arrives after the dialog has closed leaves the status unchanged.
        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing())){
            fragment.progressDialog.cancel();
            fragment.questionData.question_status = 0;
        }

        if (fragment.getActivity() != null)
            ToastUtils.showError(fragment.getActivity(), error);
    }

    public void onRequestFinish(){

        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
            fragment.progressDialog.cancel();
    }

    public void onRequestPreExecute(){

        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (!fragment.progressDialog.isShowing()))
            fragment.progressDialog.show();
    }

    public void onRequestSuccess(String response) {

        try {

            // A body with no status_code makes getInteger return null and intValue throw; that
            // case, like unparsable JSON, ends in the catch and is only logged, so nothing is
            // stored.
            if ((response != null) && (JSONObject.parseObject(response).getInteger("status_code").intValue() == 200)){

                LogUtil.logInfo("上传data成功");
                fragment.recordDao.updateQuestionData(fragment.question);
                fragment.recordDao.updateQuestionRight(fragment.question);
            }

        } catch (Exception e) {

            LogUtil.logError("json数据异常");
            LogUtil.logException(e);
        }
    }
}
