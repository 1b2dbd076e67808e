/*
 * Handles the server reply to a like ("zan") request made from the other-user profile fragment.
 * The request layer calls onRequestPreExecute, then onRequestSuccess or onRequestError, then
 * onRequestFinish. Success parses the reply into a ZanResponse and reads the post at the
 * fragment's selectedPosition. Finish and error both close the fragment's progress dialog if it is
 * showing. Error also shows a toast, but only while the fragment is still attached to an activity.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.Models.ZanData;
import com.velvora.toelfzj.Models.ZanResponse;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * 赞回调。
 */
class TAProfileZanCallback implements com.velvora.toelfzj.net.StringResponseCallback {
    final TAProfileFragment fragment;

    TAProfileZanCallback(TAProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String str) {

        // A malformed or unexpected JSON body throws inside this block and is only logged, so the
        // fragment's state is left as it was.
        try {
            ZanResponse response= JSON.parseObject(str,ZanResponse.class);

            if(response !=null){
                ZanData data=response.getData();
                // The post lookup runs only when the server reports state "1", the fragment is
                // still attached, posts exists, and selectedPosition is below posts.size(). For
                // example, selectedPosition 4 with five posts passes, while 5 does not.
                if(data !=null && "1".equals(data.getState()) && fragment.getActivity()!=null && fragment.posts!=null && fragment.selectedPosition<fragment.posts.size()){
                    PostBean postBean=fragment.posts.get(fragment.selectedPosition);

                }

            }


        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestFinish() {
        // getActivity() returns null once the fragment is detached, so the dialog is only touched
        // while it still has a host.
        if(fragment.getActivity() !=null && fragment.progressDialog!=null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if(fragment.getActivity() !=null && fragment.progressDialog!=null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.cancel();
        }
        // The toast needs a Context, so it is skipped when the fragment has no activity.
        if(fragment.getActivity()!=null){
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
