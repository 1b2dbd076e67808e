/*
 * Handles the request for ReviewSummaryFragment's word group. It creates the loading dialog on
 * first use and shows it. When the request finishes, it hides the dialog and makes the play button
 * visible. On a "200" status with non-empty data, the group is parsed, stored on the fragment and
 * passed to applyWordGroup. Other statuses show a load-failure toast, and a "200" with empty data
 * changes nothing.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.Models.WordGroupResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.ToastUtils;

class WordGroupRequestCallback implements StringResponseCallback
{
	final ReviewSummaryFragment fragment;

	WordGroupRequestCallback(ReviewSummaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRequestCancel()
	{
	}

	@Override
	public void onRequestError(ResponseResult errResult)
	{
		if (fragment.getActivity() != null)
		{
			ToastUtils.showError(fragment.getActivity(), errResult);
		}
	}

	@Override
	public void onRequestFinish()
	{
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
		{
			fragment.progressDialog.cancel();
		}

		// The play button is made visible on every finish, whatever the outcome of the request.
		fragment.playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestPreExecute()
	{
		// The dialog is created lazily from fragment.context the first time a request starts and
		// reused after that.
		if (fragment.progressDialog == null)
		{
			fragment.progressDialog = DialogUtils.createLoadingDialog(fragment.context);
		}

		fragment.progressDialog.show();
	}

	@Override
	public void onRequestSuccess(String result)
	{
		// Parsing here has no try block, so a JSON exception propagates out of onRequestSuccess
		// instead of being logged.
		WordGroupResponse wordGroupResponse = JSON.parseObject(result, WordGroupResponse.class);
		if (wordGroupResponse != null && "200".equals(wordGroupResponse.getStatus_code()))
		{
			String data = wordGroupResponse.getData();
			if (!TextUtils.isEmpty(data))
			{
				fragment.wordGroup = JSON.parseObject(data, WordGroupBean.class);

				fragment.applyWordGroup(fragment.wordGroup);
			}
		}
		else
		{
			if (fragment.getActivity() != null)
			{
				ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
			}
		}
	}
}
