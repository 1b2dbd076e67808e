/*
 * Handles a refresh request for a study fragment: it shows the fragment's progress dialog before
 * every request, not only the first, and on success calls loadSeatInfo to load seat data.
 */
package com.velvora.toelfzj.biz.main;

import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.toelfzj.utils.LogUtil;

class StudyMainRefreshCallback extends BaseRequestCallback{
    final StudyMainFragment fragment;
    StudyMainRefreshCallback(StudyMainFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onRequestPreExecute() {
        if (null != fragment.getActivity() && null != fragment.progressDialog && !fragment.progressDialog.isShowing()){
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String s) {
        super.onRequestSuccess(s);
        try {
            // This callback closes the dialog only on error; success and finish leave it open.
            fragment.loadSeatInfo();

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(RequestError requestError) {
        if (null != fragment.getActivity() && null != fragment.progressDialog && fragment.progressDialog.isShowing()){
            fragment.progressDialog.cancel();
        }
    }
}
