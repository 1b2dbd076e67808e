package com.velvora.baselib.callback;

import com.velvora.toelfzj.request.RequestError;

/**
 * A RequestCallback whose methods do nothing; callers override what they need.
 */
public class BaseRequestCallback implements RequestCallback {
    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
    }

    @Override
    public void onRequestError(RequestError error) {
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFinish() {
    }
}
