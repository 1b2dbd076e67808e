/*
 * Handles the reply to a submit request: a parsed status code of "200" is logged, while a null
 * parse, any other code or a parse exception ends with nothing logged. A request error shows a
 * toast when fragment.getContext() is non-null; the pre-execute, finish and cancel callbacks do
 * nothing.
 */
package com.velvora.toelfzj.biz.course;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;

class SubmitRequestCallback implements RequestCallback {
	
	final NewWordsFragment fragment;
	
	SubmitRequestCallback(NewWordsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String response) {
		try {
			BaseResponse wordResponse = JSONObject.parseObject(response, BaseResponse.class);
			if (wordResponse == null) {
				return;
			}
			String code = "" + wordResponse.getStatus_code();
			if ("200".equals(code)) {
				Logger.log("提交成功");
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onRequestPreExecute() {
		
	}
	
	@Override
	public void onRequestFinish() {
		
	}
	
	@Override
	public void onRequestError(RequestError error) {
		if (fragment.getContext() != null) {
			ErrorToaster.show(fragment.getContext(), error);
		}
	}
	
	@Override
	public void onRequestCancel() {
		
	}
}
