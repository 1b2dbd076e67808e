/*
 * Handles the answer-detail request that PptQuestionDialog2 sends after a successful submit. It
 * shows the dialog's shared progress dialog before the call and closes it when the request
 * finishes or fails. On a reply with code 200 and status "1", it hides the submit button, restyles
 * the options through processAnswers(true) and draws the result chart from the returned options.
 * It reads the dialog's package-private fields directly, so submitButton must already have been
 * assigned by showQuestion.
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

class AnswerDetailListener implements RequestCallback {
    final PptQuestionDialog2 dialog;

    AnswerDetailListener(PptQuestionDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestSuccess(String response) {
        try{
        	AnswerDetailResponse answerDetailResponse = JSON.parseObject(response, AnswerDetailResponse.class);
            // The status code is joined with "" so it is compared as text whatever type the getter
            // returns. A null parse result or any other code ends the handler with no visible
            // change.
            if(answerDetailResponse != null && "200".equals(answerDetailResponse.getStatus_code()+"")){
            	AnswerDetailData data = answerDetailResponse.data;
                if (data != null) {
                    String status = data.status;
                    // status为1时显示答题结果
                    if("0".equals(status)){
                    	
                    }else if("1".equals(status)){
                    	dialog.submitButton.setVisibility(View.GONE);
                    	// With true, processAnswers only locks and colours the rows and sends
                    	// nothing, so this does not start another submit.
                    	dialog.processAnswers(true);
            			dialog.showResult(data.options);
                    }
                }
            }
        }catch(Exception e){
        	Logger.log("json数据异常");
        	Logger.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if(dialog.progressDialog!=null && !dialog.progressDialog.isShowing()) {
        	dialog.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        // This is where the spinner left open by QuestionSubmitListener after a successful submit
        // finally closes.
        if(dialog.progressDialog!=null && dialog.progressDialog.isShowing()) {
        	 dialog.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
    	if(dialog.progressDialog!=null && dialog.progressDialog.isShowing()) {
    		dialog.progressDialog.cancel();
        }
        // The error is shown as a toast on the dialog's context, and the question dialog stays
        // open.
        ErrorToaster.show(dialog.getContext(), error);
    }
    @Override
    public void onRequestCancel() {
    }
}
