/*
 * Hands the JSON of a successful response to the news fragment's parseZanResponse and shows an
 * error toast on failure, but only while the fragment is attached; cancel, finish and pre-execute
 * do nothing.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class NewsDataRequestCallback implements StringResponseCallback {
    final NewsFragment fragment;

    NewsDataRequestCallback(NewsFragment newsfragment) {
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
    public void onRequestSuccess(String json) {
        // Any exception thrown while parsing is logged and swallowed, so a malformed body never
        // reaches the request layer.
        try {
            fragment.parseZanResponse(json);
        } catch (Exception ex) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(ex);
        }
    }
}
