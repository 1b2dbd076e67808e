/*
 * Request callback whose five hooks are all empty, so a request made with it shows no progress,
 * applies no result and ignores errors and cancellation; the held fragment is never read.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

class NoOpRequestCallback implements StringResponseCallback {
    final ForecastScoreFragment fragment;

    NoOpRequestCallback(ForecastScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String result) {

    }

    @Override
    public void onRequestError(ResponseResult responseResult) {

    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {

    }
}
