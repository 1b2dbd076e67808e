/*
 * Handles the reply to an answer submission from PptQuestionDialog2. It shows the shared progress
 * dialog before the request and hands off to requestAnswerDetail without closing it, so one
 * spinner covers both requests. Every access to the spinner or the toast first checks that the
 * dialog has a context.
 */
package com.velvora.framework.view;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;

/**
     * 问题提交回调
     */
    class QuestionSubmitListener implements RequestCallback {
        final PptQuestionDialog2 dialog;

        QuestionSubmitListener(PptQuestionDialog2 dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onRequestSuccess(String response) {
            // Only status code 200 leads on to the answer detail request. The +"" compares the
            // code as text whatever its type. Other statuses and parse failures close the
            // progress dialog.
            try{
            	BaseResponse baseResponse = JSONObject.parseObject(response, BaseResponse.class);
                if(baseResponse != null && "200".equals(baseResponse.getStatus_code()+"")){
                	// 请求答案详情接口
                	dialog.requestAnswerDetail();
                	return;
                }
            }catch(Exception e){
            }
            if(dialog.getContext()!=null && dialog.progressDialog!=null && dialog.progressDialog.isShowing()){
            	dialog.progressDialog.cancel();
            }
        }

        @Override
        public void onRequestPreExecute() {
            if(dialog.getContext()!=null && dialog.progressDialog!=null && !dialog.progressDialog.isShowing()) {
            	dialog.progressDialog.show();
            }
        }

        /**
         * Doing nothing here keeps the spinner open after a successful submit until
         * AnswerDetailListener closes it.
         */
        @Override
        public void onRequestFinish() {}

        @Override
        public void onRequestError(RequestError error) {
        	if(dialog.getContext()!=null && dialog.progressDialog!=null && dialog.progressDialog.isShowing()) {
        		dialog.progressDialog.cancel();
            }
            // The error toast is skipped when the dialog has no context.
            if( dialog.getContext()!=null ){
            	ErrorToaster.show( dialog.getContext(), error);
            }
        }
        @Override
        public void onRequestCancel() {
        }
    }
