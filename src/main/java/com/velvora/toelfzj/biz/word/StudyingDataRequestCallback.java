/*
 * Drives the request that loads studying data for WordGroupBuildFragment: the fragment's progress
 * dialog is shown before the request and closed when it finishes or fails. On status "200" with
 * non-empty data, the nested WordStudyingData is parsed, stored on MyApplication and the activity
 * created for fragment_word_study_manager is started while the current one finishes. Other
 * statuses give a load-failure toast, network errors show the error toast, and malformed JSON is
 * only logged.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.Models.WordStudyingResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class StudyingDataRequestCallback implements StringResponseCallback {

	final WordGroupBuildFragment fragment;
	
	StudyingDataRequestCallback(WordGroupBuildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			WordStudyingResponse itemsResponse = JSON.parseObject(response,
					WordStudyingResponse.class);
			if (itemsResponse != null && "200".equals(itemsResponse.getStatus_code())) {
				String data = itemsResponse.getData();
				if (!TextUtils.isEmpty(data)) {
					WordStudyingData studyingData = JSON.parseObject(data,
							WordStudyingData.class);
					// Storing the data on the Application object lets it outlive this activity,
					// which is finished right after the next screen is started.
					if(fragment.getActivity()!=null){
						MyApplication myApplication = (MyApplication) fragment.getActivity().getApplication();
						myApplication.setWordStudyingData(studyingData);
						Intent intent = BaseActivity.createIntent(fragment.getActivity(),
								R.layout.fragment_word_study_manager);
						fragment.startActivity(intent);
						fragment.getActivity().finish();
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
		if(fragment.getActivity()!=null&&fragment.progressDialog!=null&&!fragment.progressDialog.isShowing())
        {
			fragment.progressDialog.show();
        }
	}

	@Override
	public void onRequestFinish() {
		// Every dialog call checks isShowing, so finish and error may both run without cancelling
		// twice.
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
