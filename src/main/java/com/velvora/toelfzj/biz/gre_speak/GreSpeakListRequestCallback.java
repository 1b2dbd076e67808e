/*
 * Receives the task list response, stores its list in speakList, and shares the onDataLoaded
 * handshake with the filter callback, so whichever of the two finishes second triggers
 * onDataLoaded. While dataLoaded remains set, a later list response, such as one started by a
 * filter pick, triggers it alone.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.GreSpeakListData;
import com.velvora.toelfzj.Models.GreSpeakListResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * 获取GRE口语列表返回结果监听
 */
class GreSpeakListRequestCallback implements StringResponseCallback {

	final GreSpeakListFragment fragment;
	
	GreSpeakListRequestCallback(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String result) {
		// taskLoaded is set even when parsing fails, so onDataLoaded can still run with the
		// previous speakList.
		fragment.taskLoaded = true;
		try {
			GreSpeakListResponse response = JSON.parseObject(result, GreSpeakListResponse.class);
			if (response != null) {
				GreSpeakListData responseData = response.getData();
				if (responseData != null) {
					// speakList is replaced only when both the response and its data object are
					// non-null.
					fragment.speakList = responseData.getList();
				}
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
		
		if (fragment.dataLoaded) {
			fragment.onDataLoaded();
		}
	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
			fragment.progressDialog.show();
	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onRequestError(ResponseResult error) {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			ToastUtils.showError(fragment.getActivity(), error);
		}
	}

	@Override
	public void onRequestCancel() {

	}

}
