package com.velvora.baselib.callback;

import com.velvora.toelfzj.request.RequestError;

/**
 * What a caller hears of one request.
 */
public interface RequestCallback {
    void onRequestPreExecute();

    void onRequestSuccess(String response);

    void onRequestError(RequestError error);

    void onRequestCancel();

    void onRequestFinish();
}
