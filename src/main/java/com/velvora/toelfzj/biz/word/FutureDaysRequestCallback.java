/*
 * Handles the string response of a network request made for WordGroupBuildFragment: it parses a
 * WordHomeResponse and, on status "200" with non-empty data, records the save date through
 * WordPrefs and stores days_future from the nested WordHomeData. Any other status shows a
 * load-failure toast, and parse errors are only logged. The pre-execute, finish, error and cancel
 * hooks are empty, so no progress dialog or error message is tied to this request.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.Models.WordHomeResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;

class FutureDaysRequestCallback implements StringResponseCallback {
	
	final WordGroupBuildFragment fragment;
	
	FutureDaysRequestCallback(WordGroupBuildFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			WordHomeResponse itemsResponse = JSON.parseObject(response,
					WordHomeResponse.class);
			if (itemsResponse != null && "200".equals(itemsResponse.getStatus_code())) {
				String data = itemsResponse.getData();
				if (!TextUtils.isEmpty(data)) {
					// Both prefs writes need the activity as context, so they are skipped once the
					// fragment is detached.
					if(fragment.getActivity()!=null){
						WordPrefs.saveWordSaveDate(fragment.getActivity());
						WordHomeData homeData = JSON.parseObject(data,
								WordHomeData.class);
						int days_future = homeData.getDays_future();
						WordPrefs.setDaysFuture(fragment.getActivity(), days_future);
					}
				}
			} else if(fragment.getActivity()!=null){
				ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {
		
	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onRequestError(ResponseResult rr) {
		
	}

	@Override
	public void onRequestCancel() {
	}

}
