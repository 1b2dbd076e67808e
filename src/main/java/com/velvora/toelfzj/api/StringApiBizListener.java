/*
 * Callback contract for each stage of a request whose response is delivered as raw text.
 */
package com.velvora.toelfzj.api;

import com.velvora.toelfzj.request.RequestError;

public interface StringApiBizListener {
    void onRequestPreExecute();
    void onRequestSuccess(String response);
    void onRequestError(RequestError error);
	void onRequestFinish();
	void onRequestCancel();
}
