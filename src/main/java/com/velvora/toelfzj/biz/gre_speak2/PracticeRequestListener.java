/*
 * Callback for the practice fragment's index request. It shows the fragment's loading dialog when
 * the request starts and closes it when the request finishes or fails. On success it parses the
 * body as a topic index response. It binds the data only when the status code is "200" and the
 * data is not null, and then caches the data as JSON under "speak_data". Errors are shown as a
 * toast, but only while the fragment is attached.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.TopicIndexData;
import com.velvora.toelfzj.Models.TopicIndexResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class PracticeRequestListener implements StringResponseCallback {

    final GreSpeakPracticeFragment fragment;

    /**
     * create the listener.
     */
    PracticeRequestListener(GreSpeakPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {

        try {
            TopicIndexResponse response = JSON.parseObject(result
                    , TopicIndexResponse.class);
            if (response != null) {
                // The status code is compared as a string, so a numeric 200 in another form is not
                // accepted.
                if ("200".equals(response.getStatus_code())) {
                    TopicIndexData data = response.getData();
                    if (data != null) {
                        fragment.bindIndexData(data);
                        // Only the data object is cached, not the whole response. It is cached
                        // after binding, so if binding throws, nothing is cached.
                        CacheStore
                                .getInstance(fragment.getActivity())
                                .put("speak_data", JSON.toJSONString(data));
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures and any exception thrown while binding both end up here. They are
            // only logged, and the user sees no message.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The isShowing check stops a second show when one request starts while another is still
        // running.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestError(ResponseResult result) {
        // The dialog is closed here as well as in onRequestFinish, so a failed request leaves no
        // spinner even if finish is never called.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), result);
        }
    }
}
