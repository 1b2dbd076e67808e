/*
 * Callback for MyCommunityReleaseFragment requests that only tidies up. It never shows the dialog
 * itself and ignores both the success body and cancellation.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * 我的发帖页面的网络请求回调：请求结束或出错时关闭进度对话框
 */
class ReleaseRequestCallback implements StringResponseCallback {
    MyCommunityReleaseFragment fragment;

    ReleaseRequestCallback(MyCommunityReleaseFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String result) {
    }

    @Override
    public void onRequestFinish() {
        // This finish step is the only place a successful request closes the dialog. The activity
        // check skips the work once the fragment is detached.
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        // The error toast follows the dialog close and is shown only while the fragment still has
        // its activity.
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
