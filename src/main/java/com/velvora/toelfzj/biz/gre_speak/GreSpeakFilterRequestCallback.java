/*
 * Receives the filter-options response and shares a handshake with the list request callback: each
 * sets its own flag and calls the fragment's onDataLoaded only if the other flag is already set.
 * Parsed entries go into expList and the filter adapter.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.GreSpeakFilterResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * 获取GRE口语筛选条件内容返回结果监听
 */
class GreSpeakFilterRequestCallback implements StringResponseCallback {

	final GreSpeakListFragment fragment;

	GreSpeakFilterRequestCallback(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String result) {
		// The flag and onDataLoaded come before parsing, so onDataLoaded can run before expList
		// holds this response.
		fragment.dataLoaded = true;
		if (fragment.taskLoaded) {
			fragment.onDataLoaded();
		}
		
		try {
			GreSpeakFilterResponse response = JSON.parseObject(result, GreSpeakFilterResponse.class);
			if (response != null) {
				
				fragment.expList = response.getData();
				
				fragment.filterAdapter.setBeans(fragment.expList);
				fragment.filterAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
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
		// Cancels the dialog opened in onRequestPreExecute and shows the error, each only while
		// the fragment is attached to an activity.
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
