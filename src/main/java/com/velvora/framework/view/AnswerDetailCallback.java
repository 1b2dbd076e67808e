/*
 * Handles the reply to the statistics request that PptQuestionDialog.loadAnswerDetail starts. It
 * parses the JSON into AnswerDetailResponse. When the status code reads 200 and the data status is
 * "1", it hides the submit button, colours the options as an answered question and draws the
 * histogram from the returned options. It shows the dialog's shared progressDialog before the
 * request and cancels it when the request finishes or fails. On an error it also shows a toast.
 */
package com.velvora.framework.view;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.AnswerDetailData;
import com.velvora.framework.model.AnswerDetailResponse;

class AnswerDetailCallback implements RequestCallback{
	final PptQuestionDialog dialog;
	
	AnswerDetailCallback(PptQuestionDialog dialog){
	   this.dialog = dialog;
	}
	
	@Override
	public void onRequestSuccess(String json) {
		try {
			AnswerDetailResponse resp = JSON.parseObject(json, AnswerDetailResponse.class);
			// The status code is turned into text before the comparison, so any value whose text
			// is "200" passes.
			if (resp != null && "200".equals("" + resp.getStatus_code())) {
				AnswerDetailData data = resp.data;
				if (data != null) {
					String status = data.status;
					if ("0".equals(status)) {
					} else if ("1".equals(status)) {
						dialog.submitButton.setVisibility(View.GONE);
						// Passing true makes processAnswers colour the rows from their checked
						// state and skip its upload branch, so this call never posts the answer
						// again.
						PptQuestionDialog.callProcessAnswers(dialog, true);
						PptQuestionDialog.callShowStatistics(dialog, data.options);
					}
				}
			}
		} catch (Exception e) {
			Logger.log("json数据异常");
			Logger.error(e);
		}
	}
	
	@Override
	public void onRequestPreExecute() {
		if (null != dialog.progressDialog && !dialog.progressDialog.isShowing()) {
			dialog.progressDialog.show();
		}
	}
	
	@Override
	public void onRequestFinish() {
		if (null != dialog.progressDialog && dialog.progressDialog.isShowing()) {
			dialog.progressDialog.cancel();
		}
	}
	
	@Override
	public void onRequestError(RequestError error) {
		if (null != dialog.progressDialog && dialog.progressDialog.isShowing()) {
			dialog.progressDialog.cancel();
		}
		ErrorToaster.show(dialog.getContext(), error);
	}
	
	@Override
	public void onRequestCancel() {
   	}
}
