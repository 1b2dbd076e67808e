/*
 * Handles the explain fragment's upload request. It shows the fragment's progress dialog before
 * sending and closes it when done. A response with status_code 200 saves the question through the
 * fragment's DAO; errors close the dialog and show a toast.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class ExplainRequestCallback implements StringResponseCallback {
      final JingtingExplainFragment fragment;

     ExplainRequestCallback(JingtingExplainFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onRequestSuccess(String responseString) {

            try {
                  if (responseString != null) {
                        JSONObject object = JSONObject.parseObject(responseString);
                        // A missing status_code unboxes null and throws. That lands in the catch
                        // below, like malformed JSON, and nothing is saved.
                        if (object.getInteger("status_code") == 200) {
                              LogUtil.logInfo("上传data成功");

                              // The question is stored locally only after the server confirms with
                              // 200, so other codes leave the local data unchanged.
                              fragment.questionDao.updateQuestionData(fragment.question);

                        }
                  }
            } catch (Exception e) {
                  LogUtil.logDebug("json数据异常");
                  LogUtil.logException(e);
            }


      }

      @Override
      public void onRequestPreExecute() {
            // Shown only when the fragment is attached and the dialog is not already showing, so
            // repeated calls never stack dialogs.
            if(fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()){
                  fragment.progressDialog.show();
            }
      }

      @Override
      public void onRequestFinish() {

            // Closing checks only that the dialog exists and is showing; attachment is not checked
            // here.
            if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
                  fragment.progressDialog.cancel();
            }

      }

      @Override
      public void onRequestError(ResponseResult e) {
            if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()){
                  fragment.progressDialog.cancel();
            }

            if (fragment.getActivity() != null) {
                  // The toast needs an attached activity as its context, so a detached fragment
                  // shows nothing.
                  ToastUtils.showError(fragment.getActivity(), e);
            }

      }

      @Override
      public void onRequestCancel() {


      }
}
