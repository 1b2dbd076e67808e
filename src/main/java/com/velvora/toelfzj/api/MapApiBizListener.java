/*
 * Callback contract that receives each stage of a request whose parsed response is a map of field
 * names to values.
 */
package com.velvora.toelfzj.api;

import com.velvora.toelfzj.request.RequestError;

import java.util.Map;

public interface MapApiBizListener {
    void onRequestPreExecute();
    void onRequestSuccess(Map<String, Object> response);
    void onRequestError(RequestError error);
	void onRequestFinish();
	void onRequestCancel();
}
