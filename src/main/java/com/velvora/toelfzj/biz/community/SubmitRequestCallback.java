/*
 * Callback for the like request. The success body goes to the fragment's handleZanResponse, and
 * any exception it throws is logged rather than passed on. An error shows a toast while the
 * fragment is attached. Unlike the other callbacks here, it shows no progress dialog.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class SubmitRequestCallback implements StringResponseCallback {
    final CommunityChatFragment fragment;
    
    SubmitRequestCallback(CommunityChatFragment communityChatFragment) {
        this.fragment = communityChatFragment;
    }
    
    public void onRequestSuccess(String content) {
        
        try {
            fragment.handleZanResponse(content);
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
    
    public void onRequestPreExecute() {
    }
    
    public void onRequestFinish() {
    }
    
    public void onRequestCancel() {
    }
    
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }
}
