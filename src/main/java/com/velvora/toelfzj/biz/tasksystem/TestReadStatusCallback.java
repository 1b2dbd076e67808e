/*
 * Handles the reading status request. The progress dialog is shown before the call. A 200 status
 * while no submit has been requested calls loadQuestion; any other result closes the dialog.
 * Errors close the dialog and show a toast.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class TestReadStatusCallback implements StringResponseCallback {

    final TestReadChooseFragment fragment;

    /**
     * 状态请求回调
     */
    TestReadStatusCallback(TestReadChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

        try {
            BaseBean bean = JSONObject.parseObject(response, BaseBean.class);
            if (null == bean || fragment.getActivity() == null) {
                dismissProgress();
                return;
            }

            // Here the dialog stays open for loadQuestion's request. Every other path closes it in
            // this method, because onRequestFinish is empty.
            if ("200".equals(bean.getStatus_code()) && !fragment.submitRequested) {
                fragment.loadQuestion();
            } else {
                dismissProgress();
            }
        } catch (Exception e) {
            // A parse failure closes the dialog and is logged, with no toast.
            dismissProgress();
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    private void dismissProgress() {
        // A detached fragment leaves the dialog untouched.
        if (fragment.getActivity() == null)
            return;
        if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() == null)
            return;

        // Showing only while hidden stops a repeated pre-execute from calling show twice.
        if (null != fragment.progressDialog && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResponseResult errorResult) {
        if (fragment.getActivity() == null)
            return;
        if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() == null)
            return;
        ToastUtils.showError(fragment.getActivity(), errorResult);
    }

    @Override
    public void onRequestCancel() {

    }
}
