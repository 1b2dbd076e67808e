/*
 * Runs the loading dialog and the outcome of a network request made for ReviewSummaryFragment. The
 * dialog is shown before the request and cancelled when it finishes or fails. A response whose
 * status_code is "200" closes the hosting activity. Any other status shows a load-failure toast,
 * and a parsing exception is only logged, so the activity stays open.
 */
package com.velvora.toelfzj.biz.word;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class FinishRequestCallback implements StringResponseCallback
{
	final ReviewSummaryFragment fragment;

	FinishRequestCallback(ReviewSummaryFragment fragment)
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
		// Each callback checks getActivity() first so nothing is touched once the fragment has
		// been detached from its activity.
		if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
		{
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null)
		{
			ToastUtils.showError(fragment.getActivity(), errResult);
		}
	}

	@Override
	public void onRequestFinish()
	{
		if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
		{
			fragment.progressDialog.cancel();
		}
	}

	@Override
	public void onRequestPreExecute()
	{
		// The isShowing check means the dialog is shown at most once per request, even if it is
		// already up.
		if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (!fragment.progressDialog.isShowing()))
		{
			fragment.progressDialog.show();
		}
	}

	@Override
	public void onRequestSuccess(String result)
	{
		try
		{
			BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
			// The status is compared as the string "200" from the literal side, so a null status
			// counts as failure instead of throwing.
			if (baseBean != null && "200".equals(baseBean.getStatus_code()))
			{
				if (fragment.getActivity() != null)
				{
					fragment.getActivity().finish();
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
		catch (Exception e)
		{
			LogUtil.logDebug("json数据异常");
		}
	}
}
