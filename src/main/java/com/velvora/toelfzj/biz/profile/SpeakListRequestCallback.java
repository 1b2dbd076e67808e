/*
 * Receives the raw string response to MySpeakListFragment's speak list request. A successful body
 * is first cached under "speak_list_data", then passed to the fragment's showSpeakData. The
 * fragment's progressDialog is shown before the request and cancelled on finish or error. Each
 * dialog step is skipped when the fragment is no longer attached to an activity, and so is the
 * error toast.
 */
package com.velvora.toelfzj.biz.profile;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.ToastUtils;

class SpeakListRequestCallback implements StringResponseCallback {
    final MySpeakListFragment fragment;

    SpeakListRequestCallback(MySpeakListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestSuccess(String result) {
        // The cache write comes first, so the body is stored even if showSpeakData then fails on
        // it.
        CacheStore.getInstance(fragment.getActivity()).put("speak_list_data", result);
        fragment.showSpeakData(result);
    }

    @Override
    public void onRequestCancel() {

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
    public void onRequestError(ResponseResult responseResult) {
        // The dialog is also closed here, so an error reply does not rely on onRequestFinish being
        // called too.
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), responseResult);
        }
    }
}
