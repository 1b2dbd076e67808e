/*
 * Handles the reply to the listening status request. The loading dialog is shown before the call.
 * A 200 status while the fragment has not exited moves on to requestQuestion; any other result
 * hides the dialog. Errors hide the dialog and show a toast.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class TestListenStatusCallback implements StringResponseCallback {

    final TestListenChooseFragment fragment;

    /**
     * 状态请求回调
     */
    TestListenStatusCallback(TestListenChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

        try {
            BaseBean bean = JSONObject.parseObject(response, BaseBean.class);
            if (null == bean || fragment.getActivity() == null) {
                dismissLoading();
                return;
            }
            // On this branch the loading dialog is left open because requestQuestion follows
            // straight on. Every other outcome must dismiss it here, since onRequestFinish does
            // nothing.
            if ("200".equals(bean.getStatus_code()) && !fragment.exited) {
                fragment.requestQuestion();
            } else {
                dismissLoading();
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
            dismissLoading();
        }
    }

    private void dismissLoading() {
        // The attached and showing checks keep this from touching the dialog of a detached
        // fragment or one already closed.
        if (fragment.getActivity() != null && null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() == null)
            return;

        if (null != fragment.loadingDialog && !fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResponseResult errorResult) {
        if (fragment.getActivity() == null)
            return;
        if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        if (fragment.getActivity() == null)
            return;
        ToastUtils.showError(fragment.getActivity(), errorResult);
    }

    @Override
    public void onRequestCancel() {

    }
}
