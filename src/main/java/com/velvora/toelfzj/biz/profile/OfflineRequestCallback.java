/*
 * Callback for the request that fetches offline-management data. It shows the fragment's progress
 * dialog before the request. A successful response string is cached under "offline_manager_data"
 * and passed to the fragment's parseListenList. On finish or error the dialog is cancelled, and an
 * error also shows a toast; cancellation does nothing.
 */
package com.velvora.toelfzj.biz.profile;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.ToastUtils;

class OfflineRequestCallback implements StringResponseCallback {
    private final OfflineManageFragment fragment;

    OfflineRequestCallback(OfflineManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        // The raw response is cached before parsing, so it is stored even if parseListenList
        // throws.
        CacheStore.getInstance(fragment.getActivity()).put("offline_manager_data", response);
        fragment.parseListenList(response);
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), result);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
