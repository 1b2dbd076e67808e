/*
 * Drives the vote request for ThematicSiftFragment through its lifecycle. Before sending, it shows
 * the fragment's loading dialog; it hides that dialog on finish or error. On success it reloads
 * the votes when the response state is "1", and on error it shows a toast while the fragment is
 * attached.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.DoVoteBean;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.ToastUtils;

class DoVoteCallback implements StringResponseCallback {
	final ThematicSiftFragment fragment;

	DoVoteCallback(ThematicSiftFragment thematicSiftFragment) {
		this.fragment = thematicSiftFragment;
	}

	@Override
	public void onRequestSuccess(String data) {
		try {
			// Parse failures, null nested data and any other exception are swallowed, so an
			// unreadable response leaves the screen unchanged.
			DoVoteBean doVoteBean = JSON.parseObject(data, DoVoteBean.class);
			if (doVoteBean != null) {
				if(doVoteBean.getData().getState().equals("1")){
					//如果投票成功，刷新界面，显示最新结果
					fragment.loadVotes();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestPreExecute() {
		// The loading dialog is created lazily and stored on the fragment, so later requests reuse
		// the same instance.
		if (fragment.progressDialog == null)
			fragment.progressDialog = DialogUtils
					.createLoadingDialog(fragment.getActivity());
		fragment.progressDialog.show();
	}

	@Override
	public void onRequestFinish() {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
	}

	@Override
	public void onRequestError(ResponseResult error) {
		// Both the dialog cancel and the toast require an attached activity.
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
