/*
 * Passes the vote reply to the fragment's handleZanResponse and shows errors as a toast; the other
 * request hooks are left empty.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * The vote reply of FindFragment. The vote was already shown locally when it was sent.
 */
class FindRequestCallback implements StringResponseCallback {
	final FindFragment fragment;

	FindRequestCallback(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestSuccess(String content) {
		try {
			// Any exception from reading the reply is logged and swallowed, so a malformed reply
			// leaves the screen as it is.
			fragment.handleZanResponse(content);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onRequestError(ResponseResult error) {
		// The toast is skipped once the fragment is detached.
		if (fragment.getActivity() != null) {
			ToastUtils.showError(fragment.getActivity(), error);
		}
	}

	@Override
	public void onRequestCancel() {

	}

	@Override
	public void onRequestFinish() {

	}
}
