/*
 * Handles the hot-tag request for FindFragment. Each successful reply is stored under
 * "community_find_tag_data" and then parsed, and FindDataCallback falls back to that stored copy
 * when the feed request fails. Errors cancel the fragment's loading dialog and show a toast while
 * the fragment has an activity.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.ToastUtils;

class FindTagCallback implements StringResponseCallback {
	final FindFragment fragment;
	
	FindTagCallback(FindFragment findFragment) {
		fragment = findFragment;
	}

	@Override
	public void onRequestPreExecute() {
		
	}

	@Override
	public void onRequestSuccess(String response) {
		// The reply is stored before it is parsed, so the cache holds it whatever parseHotTags
		// then does with it.
		CacheStore.getInstance(fragment.getActivity()).put("community_find_tag_data", response);
		fragment.parseHotTags(response);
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
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
	}

	@Override
	public void onRequestCancel() {
		
	}

}
