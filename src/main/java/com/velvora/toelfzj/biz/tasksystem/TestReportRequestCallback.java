/*
 * Network callbacks for loading test report stats. The fragment's progress dialog is shown before
 * the request, the raw body goes straight to parseStats, and the dialog is cancelled on error or
 * finish.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

class TestReportRequestCallback implements StringResponseCallback {
    final TestReportFragment fragment;

    TestReportRequestCallback(TestReportFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
                // Here and in onRequestFinish only attachment is checked, so progressDialog must
                // already be set when the request runs.
                fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String responseBody) {
        // The body is passed as is, null included, with no status check here.
        fragment.parseStats(responseBody);
    }

    @Override
    public void onRequestError(ResponseResult errorResultStr) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        if(fragment.getActivity()!=null){
            fragment.progressDialog.cancel();
        }
    }
}
