/*
 * Handles the word fragment's upload request by showing and closing the fragment's progress dialog
 * around it. A status_code 200 response sets the static isWordReviewed flags on both the practice
 * and error fragment classes. An error clears those flags and shows a toast.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class WordFragmentCallback implements StringResponseCallback {
      final JingTingWordFragment fragment;

     WordFragmentCallback(JingTingWordFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onRequestSuccess(String responseString) {

            try {
                  if (responseString != null) {
                        JSONObject object = JSONObject.parseObject(responseString);
                        // A missing status_code unboxes null and throws. The catch below logs it
                        // and leaves the flags as they were.
                        if (object.getInteger("status_code") == 200) {
                              LogUtil.logInfo("上传data成功");
                              // Both flags are static, so every instance of each class sees the
                              // change, and it lasts until something resets it.
                              JingTingPracticeMainFragment.isWordReviewed = true;
                              JingTingErrorFragment.isWordReviewed = true;
                        }
                  }
            } catch (Exception e) {
                  LogUtil.logDebug("json数据异常");
                  LogUtil.logException(e);
            }

      }

      @Override
      public void onRequestPreExecute() {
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
                  // Flags are cleared only inside this branch. If the fragment is detached or the
                  // dialog is already closed, they keep their earlier values.
                  JingTingPracticeMainFragment.isWordReviewed = false;
                  JingTingErrorFragment.isWordReviewed = false;
            }

            if (fragment.getActivity() != null) {
                  // The error toast depends only on attachment, not on whether the dialog was
                  // open.
                  ToastUtils.showError(fragment.getActivity(), e);
            }
      }

      @Override
      public void onRequestCancel() {

      }
}
