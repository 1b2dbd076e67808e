/*
 * Receives outcomes from StringResponseListener: the raw body on success, a ResponseResult on
 * failure, plus start, finish and cancel events.
 */
package com.velvora.toelfzj.net;

import com.velvora.toelfzj.request.ResponseResult;

public interface StringResponseCallback {
    void onRequestSuccess(String response);

    void onRequestError(ResponseResult result);

    void onRequestPreExecute();

    void onRequestFinish();

    void onRequestCancel();
}
