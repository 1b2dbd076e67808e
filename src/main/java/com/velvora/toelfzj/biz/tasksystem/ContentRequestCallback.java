/*
 * Ties a stats request to the content fragment's progress dialog: the dialog is shown before the
 * request runs and cancelled on finish or error, and a successful body goes unparsed to
 * showUserStats; cancellation does nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

 class ContentRequestCallback implements StringResponseCallback{
    final LearningProcessContentFragment fragment;

     ContentRequestCallback(LearningProcessContentFragment contentFragment){
        fragment = contentFragment;
    }

    public void onRequestCancel() {

    }

    public void onRequestError(ResponseResult error){

        // The error path checks that the dialog exists and is showing before cancelling it; the
        // getActivity checks skip all dialog work once the fragment is detached.
        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
            fragment.progressDialog.cancel();
    }

    public void onRequestFinish(){

        if (fragment.getActivity() != null)
            fragment.progressDialog.cancel();
    }

    public void onRequestPreExecute(){

        if (fragment.getActivity() != null)
            fragment.progressDialog.show();
    }

    public void onRequestSuccess(String response){
        fragment.showUserStats(response);
    }
}
