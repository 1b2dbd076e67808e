/*
 * Handles the save request for WordGroupBuildFragment's word groups. On status "200" it asks the
 * fragment to request the homepage, marks today as studying, passes the new and known index counts
 * to WordPrefs, and then either starts the study manager or, when finishOnSave is set, finishes
 * the activity. Status 208, in the body or as the error code, shows the already-studying toast,
 * marks today as studying and finishes. The progress dialog opens before the request and is closed
 * on failure paths or when finishing on save.
 */
package com.velvora.toelfzj.biz.word;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;

class WordGroupSaveRequestCallback implements StringResponseCallback {

	final WordGroupBuildFragment fragment;
	
	WordGroupSaveRequestCallback(WordGroupBuildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		// When finishing on save, the dialog is closed here. Otherwise it stays open unless the
		// status is a failure, since onRequestFinish does nothing.
		if(fragment.finishOnSave&&fragment.getActivity()!=null&&fragment.progressDialog!=null&&fragment.progressDialog.isShowing())
        {
			fragment.progressDialog.cancel();
        }
		try {
			BaseBean itemsResponse = JSON.parseObject(response,
					BaseBean.class);
			// A null response or status fails both string checks and falls through to the failure
			// toast.
			if (itemsResponse != null && "200".equals(itemsResponse.getStatus_code())) {
				if(fragment.getActivity()!=null){
					fragment.requestHomepage();
					WordPrefs.setTodayStudying(fragment.getActivity(), 1);
					if(fragment.newIndexes!=null){
						WordPrefs.addStudyingNum(fragment.getActivity(), fragment.newIndexes.size());
					}
					if(fragment.knownIndexes!=null){
						WordPrefs.addMasterNum(fragment.getActivity(), fragment.knownIndexes.size());
					}
					if (!fragment.finishOnSave) {
						fragment.startStudyManager();
					}else{
						fragment.getActivity().finish();
					}
					
				}
			} else if (itemsResponse != null && "208".equals(itemsResponse.getStatus_code())) {
				if(fragment.getActivity()!=null){
					ToastUtils.showToast(fragment.getActivity(), R.string.word_filter_summary_studying);
					WordPrefs.setTodayStudying(fragment.getActivity(), 1);
					fragment.getActivity().finish();
				}
			} else if(fragment.getActivity()!=null){
				if(fragment.progressDialog!=null&&fragment.progressDialog.isShowing()){
					fragment.progressDialog.cancel();
				}
				ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {
		if(fragment.getActivity()!=null&&fragment.progressDialog!=null&&!fragment.progressDialog.isShowing())
        {
			fragment.progressDialog.show();
        }
	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onRequestError(ResponseResult rr) {
		// The dialog is closed before the 208 check so it is not left showing when the activity
		// finishes.
		if(fragment.getActivity()!=null&&fragment.progressDialog!=null&&fragment.progressDialog.isShowing())
        {
			fragment.progressDialog.cancel();
        }
		if(fragment.getActivity()!=null){
			// A 208 arriving as an error gets the same handling as a 208 status in a successful
			// response.
			if (rr.code == 208) {
				ToastUtils.showToast(fragment.getActivity(), R.string.word_filter_summary_studying);
				WordPrefs.setTodayStudying(fragment.getActivity(), 1);
				fragment.getActivity().finish();
			} else {
				ToastUtils.showError(fragment.getActivity(), rr);
			}
		}
	}

	@Override
	public void onRequestCancel() {
	}

}
