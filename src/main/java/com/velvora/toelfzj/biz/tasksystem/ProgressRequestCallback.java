/*
 * Request callback that ties a network call to the fragment's shared progress dialog: the dialog
 * is shown before the request runs and cancelled on error and on finish, and a successful response
 * string goes to the fragment's applyUserStats.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

class ProgressRequestCallback implements StringResponseCallback {
    final ForecastScoreFragment fragment;

    ProgressRequestCallback(ForecastScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        // No attachment check here, unlike the other hooks, so the string is passed on even if the
        // fragment has been detached.
        fragment.applyUserStats(result);
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        // Unlike the error path, this does not test progressDialog for null or isShowing before
        // cancelling.
        if (fragment.getActivity() != null) {
            fragment.progressDialog.cancel();
        }
    }
}
