/*
 * Handles the reply to posting an answer. On a status of 200 it chains straight into
 * dialog.loadAnswerDetail and returns, leaving the progress dialog up for the statistics request.
 * Any other status or a parse failure cancels the progress dialog instead. A transport error also
 * cancels it and shows a toast.
 */
package com.velvora.framework.view;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;

class SubmitAnswerCallback implements RequestCallback {
    final PptQuestionDialog dialog;
	
    SubmitAnswerCallback(PptQuestionDialog dialog){
    	this.dialog = dialog;
    }
    
	@Override
	public void onRequestSuccess(String json) {
		try {
			BaseResponse resp = JSONObject.parseObject(json, BaseResponse.class);
			if (resp != null && "200".equals("" + resp.getStatus_code())) {
				dialog.loadAnswerDetail();
				return;
			}
		} catch (Exception e) {
		}
		if (dialog.getContext() != null && dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
			dialog.progressDialog.cancel();
		}
	}

	@Override
	public void onRequestPreExecute() {
		// The progress dialog opened here is cancelled by the failure paths in this class or by
		// AnswerDetailCallback.
		if (dialog.getContext() != null && dialog.progressDialog != null && !dialog.progressDialog.isShowing()) {
			dialog.progressDialog.show();
		}
	}

	/**
	 * Nothing is cancelled here, which keeps the progress dialog open across the chained
	 * statistics request after a success.
	 */
	@Override
	public void onRequestFinish() {
		
	}

	@Override
	public void onRequestError(RequestError error) {
		if (dialog.getContext() != null && dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
			dialog.progressDialog.cancel();
		}
		if(dialog.getContext() != null) {
			ErrorToaster.show(dialog.getContext(), error);
		}
	}
	
	@Override
	public void onRequestCancel() {
		
	}
}
