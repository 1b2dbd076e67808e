/*
 * Loads write-practice items into WritePracticeFragment. The response's list becomes
 * fragment.items and is passed to the adapter, the adapter is set on the view pager, and the page
 * label starts at "1/N". The progress dialog opens before the request and closes at the start of
 * success or error handling. Errors show a toast built from the ResponseResult.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WritePracticeBean;
import com.velvora.toelfzj.Models.WritePracticeData;
import com.velvora.toelfzj.Models.WritePracticeResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class WritePracticeCallback implements StringResponseCallback {
	
	final WritePracticeFragment fragment;
	
	WritePracticeCallback(WritePracticeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String responseStr) {
		//取消网络轮询框
		if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
			// Cancelled before parsing, so the dialog closes even when the body cannot be parsed.
			fragment.progressDialog.cancel();
		}
		try{
               WritePracticeResponse response = JSON.parseObject(responseStr, WritePracticeResponse.class);
               // A null response or null data leaves the pager as it was; no status code is read
               // here.
               if(response != null){
            	   WritePracticeData data = response.getData();
            	   if(data != null){
            		   fragment.items = data.getList();
            		   fragment.adapter.setItems(fragment.items);
            		   fragment.viewPager.setAdapter(fragment.adapter);
            		   //初始化页数
            		   if(fragment.items != null && fragment.items.size() > 0) {
            			   fragment.pagesNum.setText("1/"+fragment.items.size());
            			   WritePracticeBean bean = fragment.items.get(0);
            			   if(bean != null){
            				   String sub_state = bean.getLabel();
            			   }
            		   }
            	   }
               }
		}catch(Exception e){
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
		
	}

	@Override
	public void onRequestPreExecute() {
		//显示网络轮询框
		if(fragment.progressDialog != null && !fragment.progressDialog.isShowing()){
			fragment.progressDialog.show();
		}
		
	}

	@Override
	public void onRequestFinish() {
	}
	
	@Override
	public void onRequestError(ResponseResult resultStatus) {
		//取消网络轮询框
		if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
			fragment.progressDialog.cancel();
		}
		//提示网络错误信息
		if(fragment.getActivity() != null) {
			ToastUtils.showError(fragment.getActivity(), resultStatus);
		}
		
	}

	@Override
	public void onRequestCancel() {
		
	}

}
