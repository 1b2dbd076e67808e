/*
 * Receives outcomes from MapResponseListener: the parsed map on success, a ResponseResult on
 * failure, plus start and finish events.
 */
package com.velvora.toelfzj.net;

import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

public interface MapResponseCallback {
    void onRequestSuccess(Map<String, Object> map);

    void onRequestError(ResponseResult result);

    void onRequestPreExecute();

    void onRequestFinish();
}
