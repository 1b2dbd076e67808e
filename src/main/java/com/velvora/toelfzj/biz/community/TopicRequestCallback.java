/*
 * Loads hot topic labels for the news fragment. The body is parsed with fastjson into
 * ZhuanTiResponse. Only a status_code of "200" with non-null data, while the fragment is attached,
 * replaces hotLabels and calls showHotLabels. Request errors show a toast while attached.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ZhuanTiData;
import com.velvora.toelfzj.Models.ZhuanTiResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

class TopicRequestCallback implements StringResponseCallback {
    final NewsFragment fragment;

    TopicRequestCallback(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestError(ResponseResult responseresult) {
        if (fragment.getActivity() != null)
            ToastUtils.showError(fragment.getActivity(), responseresult);
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String rs) {
        // Any exception, from parsing or from showHotLabels, is swallowed without logging; a body
        // that fails to parse leaves hotLabels unchanged.
        try {
            ZhuanTiResponse zhuanTiResponse = JSON.parseObject(rs, ZhuanTiResponse.class);
            if (zhuanTiResponse != null) {
                ZhuanTiData zhuanTiData = zhuanTiResponse.getData();
                if (zhuanTiData != null && fragment.getActivity() != null && "200".equals(zhuanTiResponse.getStatus_code())) {
                    fragment.hotLabels = zhuanTiData.getList();
                    fragment.showHotLabels();
                }
            }
        } catch (Exception ex) {
        }
    }
}
