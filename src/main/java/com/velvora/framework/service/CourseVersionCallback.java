/*
 * Handles the reply to CourseService's version request: the JSON body is parsed into
 * CourseResponse, and when status is 1 and the server timestamp exceeds the one in BundleStore,
 * the download starts. The other hooks do nothing.
 */
package com.velvora.framework.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.framework.model.CourseResponse;
import com.velvora.framework.service.bundle.BundleStore;

class CourseVersionCallback implements RequestCallback {
    final CourseService service;

    CourseVersionCallback(CourseService service) {
        super();
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String s) {
        if(!TextUtils.isEmpty(s)) {
            CourseResponse response = JSON.parseObject(s, CourseResponse.class);
            if(response != null && response.status == 1) {
                int localBundleVersion = BundleStore.getInstance(service.context).getTimestamp();
                if (1 == response.status && localBundleVersion < response.timestamp) {
                    // latestTimestamp is set before the download so its callback can persist it
                    // after unzipping; local 3 against server 5 downloads, 5 against 5 does not.
                    service.latestTimestamp = response.timestamp;
                    service.downloadBundle(response.url, response.checksum);
                }
            }
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }
}
