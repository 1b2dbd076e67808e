/*
 * Handles the fill fragment's upload request. It shows the fragment's progress dialog before
 * sending and closes it after. A status_code 200 response stores both the question data and its
 * right/wrong result through the fragment's DAO.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class FillRequestCallback implements StringResponseCallback {
      final JingtingFillFragment fragment;

      FillRequestCallback(JingtingFillFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onRequestSuccess(String responseString) {

            try {
                  if (responseString != null) {
                        JSONObject object = JSONObject.parseObject(responseString);
                        // A missing status_code unboxes null and throws. The catch below logs it,
                        // so neither DAO update runs.
                        if (object.getInteger("status_code") == 200) {
                              LogUtil.logInfo("上传data成功");
                              // Both updates run only on 200, data first and then correctness, so
                              // a failed parse leaves both unchanged.
                              fragment.dataDao.updateQuestionData(fragment.question);
                              fragment.dataDao.updateQuestionRight(fragment.question);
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
            // repeated calls never open a second one.
            if(fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()){
                  fragment.progressDialog.show();
            }
      }

      @Override
      public void onRequestFinish() {

            if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
                  fragment.progressDialog.cancel();
            }

      }

      @Override
      public void onRequestError(ResponseResult e) {
            if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()){
                  fragment.progressDialog.cancel();
                  // The question status goes back to 0 only inside this branch, so it is reset
                  // only when the fragment is attached and the dialog was showing.
                  fragment.questionData.question_status = 0;
            }

            if (fragment.getActivity() != null) {
                  // Any error shows a toast as long as the fragment is attached, whether or not
                  // the dialog was open.
                  ToastUtils.showError(fragment.getActivity(), e);
            }

      }

      @Override
      public void onRequestCancel() {


      }
}
