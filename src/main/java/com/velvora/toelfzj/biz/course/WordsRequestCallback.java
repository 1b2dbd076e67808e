/*
 * Loads the course words for the fragment. For a parsed response with data and status code "200",
 * it stores the words, groups them by initial and sends message 0 to the fragment's handler. A
 * missing data section or activity, another status code, or any exception goes to showLoadFailed.
 * The progress dialog is shown before the request and cancelled on request errors, and each of
 * these steps first checks for a live activity.
 */
package com.velvora.toelfzj.biz.course;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.Models.CourseWordQuestionsBean;
import com.velvora.toelfzj.Models.CourseWordResponse;
import com.velvora.toelfzj.utils.LogUtil;
import android.widget.Toast;

class WordsRequestCallback implements RequestCallback {
	
	final NewWordsFragment fragment;
	
	WordsRequestCallback(NewWordsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String response) {
		try {
			CourseWordResponse wordResponse = JSON.parseObject(response, CourseWordResponse.class);
			// A null parse returns without closing the dialog or showing any notice.
			if (wordResponse == null) {
				return;
			}
			CourseWordQuestionsBean data = wordResponse.getData();
			if (data != null && fragment.getActivity() != null) {
				String code = wordResponse.getStatus_code();
				if ("200".equals(code)) {
					fragment.words = data.getQuestion_desc().getQuestion_word();
					LogUtil.logDebugWithTag("summer", fragment.words.toString());
					// Grouping runs here, before the message is sent, so letterGroups is ready
					// when the handler processes message 0.
					fragment.letterGroups = fragment.groupWordsByInitial(fragment.words);						
					fragment.handler.sendEmptyMessage(0);
				} else {
					showLoadFailed();
				}
			} else {
				showLoadFailed();
			}
		} catch (Exception e) {
			// Any failure while reading the response, including missing nested fields, ends here,
			// is logged, and closes the dialog with a notice to the user.
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
			showLoadFailed();
		}
	}
	
	/**
	 * Does nothing once the fragment has no activity, since both the dialog and the toast need
	 * one.
	 */
	private void showLoadFailed() {
		if (fragment.getActivity() == null) {
			return;
		}
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		Toast.makeText(fragment.getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRequestPreExecute() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}
	
	@Override
	public void onRequestError(RequestError error) {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			ErrorToaster.show(fragment.getActivity(), error);
		}
	}
	
	@Override
	public void onRequestFinish() {
		
	}
	
	@Override
	public void onRequestCancel() {
		
	}
}
