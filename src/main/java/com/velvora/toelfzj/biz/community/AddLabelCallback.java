/*
 * Handles the hot-tags request for AddLabelFragment, reading and writing the fragment's
 * progressDialog and hotTags fields directly. The loading dialog is shown before the request and
 * cancelled on error or finish, each time only while the fragment still has an activity. A reply
 * with status code "200" replaces hotTags, then the fragment rebuilds its tag views and starts its
 * next tag load.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HotTagsData;
import com.velvora.toelfzj.Models.HotTagsResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

class AddLabelCallback implements StringResponseCallback {
	final AddLabelFragment fragment;
	
	AddLabelCallback(AddLabelFragment addLabelFragment) {
		fragment = addLabelFragment;
	}
	
	@Override
	public void onRequestPreExecute() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public void onRequestSuccess(String response) {
		// Any exception thrown while parsing the JSON or rebuilding the views is caught and
		// dropped, so the fragment keeps its previous hotTags and shows no error.
		try {
			HotTagsResponse data = JSON.parseObject(response, HotTagsResponse.class);
			if (data != null) {
				HotTagsData tagsData = data.getData();
				// The status is compared as the string "200". A reply with any other code, with no
				// data object, or arriving after the fragment has detached changes nothing.
				if (tagsData != null && fragment.getActivity() != null
						&& "200".equals(data.getStatus_code())) {
					fragment.hotTags = tagsData.getList();
					// The hot tag views are built from the new hotTags, then the other tags are requested.
					fragment.populateHotTags();
					fragment.loadTags();
				}
			}
		} catch (Exception e) {
			
		}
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

	@Override
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
	}

}
