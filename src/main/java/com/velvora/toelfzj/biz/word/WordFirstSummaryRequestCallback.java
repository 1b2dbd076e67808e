/*
 * Drives the request behind WordFirstStudySummaryFragment: its progress dialog is shown before the
 * request and closed when it finishes or fails. On status "200" with non-empty data, the nested
 * FilterWordData is parsed, kept on MyApplication, and the activity created for
 * fragment_word_filter is started before this one finishes. Any other status gets no toast, unlike
 * the other callbacks here; network errors show the error toast and malformed JSON is only logged.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.FilterWordResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class WordFirstSummaryRequestCallback implements StringResponseCallback {
	
	final WordFirstStudySummaryFragment fragment;
	
	WordFirstSummaryRequestCallback(WordFirstStudySummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			FilterWordResponse itemsResponse = JSON.parseObject(response,
					FilterWordResponse.class);
			if (itemsResponse != null && "200".equals(itemsResponse.getStatus_code())) {
				String data = itemsResponse.getData();
				if (!TextUtils.isEmpty(data)) {
					//App中保存了筛词结果
					if(fragment.getActivity()!=null){
						// Parsing sits inside the attach check, so a detached fragment skips it; a
						// parse failure lands in the catch below.
						FilterWordData filterWordData = JSON.parseObject(data,
								FilterWordData.class);
						MyApplication myApplication = (MyApplication) fragment.getActivity().getApplication();
						myApplication.setFilterWordData(filterWordData);
						Intent intent = BaseActivity.createIntent(fragment.getActivity(),
								R.layout.fragment_word_filter);
						fragment.startActivity(intent);
						fragment.getActivity().finish();
					}
				}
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
		// The isShowing guards let finish and error both run without a second cancel.
		if(fragment.getActivity()!=null&&fragment.progressDialog!=null&&fragment.progressDialog.isShowing())
        {
			fragment.progressDialog.cancel();
        }
	}

	@Override
	public void onRequestError(ResponseResult rr) {
		if(fragment.getActivity()!=null&&fragment.progressDialog!=null&&fragment.progressDialog.isShowing())
        {
			fragment.progressDialog.cancel();
        }
		if(fragment.getActivity()!=null){
			ToastUtils.showError(fragment.getActivity(), rr);
		}
	}

	@Override
	public void onRequestCancel() {
	}

}
