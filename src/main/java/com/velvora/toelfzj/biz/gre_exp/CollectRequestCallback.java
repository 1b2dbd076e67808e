/*
 * Callback for the collection fragment's collect request. It shows the fragment's progress dialog
 * before the request is sent. When the body parses as BaseBean with status_code "200", it asks the
 * fragment to reload its collections and leaves the dialog up. A network error closes the dialog
 * if it is showing and logs the error message.
 */
package com.velvora.toelfzj.biz.gre_exp;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

class CollectRequestCallback implements StringResponseCallback {
	final GreExpCollectFragment collectFragment;
	
	CollectRequestCallback(GreExpCollectFragment fragment) {
		collectFragment = fragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		try{
			BaseBean reponseBean = JSON.parseObject(response, BaseBean.class);
			// Any other status, or a parse failure, closes the progress dialog.
			if ((reponseBean != null) && ("200".equals(reponseBean.getStatus_code()))) {
				// The dialog is not cancelled on this path, so it stays visible while the
				// collections reload.
				collectFragment.loadCollections();
			} else if ((collectFragment.progressDialog != null) && (collectFragment.progressDialog.isShowing())) {
				collectFragment.progressDialog.cancel();
			}
		}catch(Exception exception){
			if ((collectFragment.progressDialog != null) && (collectFragment.progressDialog.isShowing()))
				collectFragment.progressDialog.cancel();
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(exception);
		}
    }

	@Override
	public void onRequestPreExecute() {
		// Shown without an isShowing check, whereas every close path below checks isShowing before
		// cancelling.
		if (collectFragment.progressDialog != null)
			collectFragment.progressDialog.show();
	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onRequestError(ResponseResult error) {
		if ((collectFragment.progressDialog != null) && (collectFragment.progressDialog.isShowing()))
			collectFragment.progressDialog.cancel();
		if (collectFragment.getActivity() != null){
		}
		LogUtil.logDebug("收藏失败："+error.message);
	}

	@Override
	public void onRequestCancel() {
	}
}
