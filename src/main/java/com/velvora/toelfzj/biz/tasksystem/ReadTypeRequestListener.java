/*
 * Drives the loading dialog and local save around a data upload for a reading-question fragment.
 * The dialog shows before the request and closes on finish or error, and an error toast shows only
 * while the fragment has an activity. On success it saves the fragment's current task question
 * through its DAO.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * 数据上传回调
 */
class ReadTypeRequestListener implements StringResponseCallback {
	final ReadTypeFragment fragment;

	ReadTypeRequestListener(ReadTypeFragment paramReadTypeFragment) {
		this.fragment = paramReadTypeFragment;
	}

	public void onRequestSuccess(String paramString) {
		try {
			if (paramString != null) {
				// Only status_code 200 saves. Any other code or a null body does nothing. A
				// missing key makes intValue throw, which the catch logs.
				if (JSONObject.parseObject(paramString).getInteger("status_code").intValue() == 200) {
					LogUtil.logInfo("上传data成功");
					this.fragment.questionDao.updateQuestionData(this.fragment.taskQuestion);
					return;
				}
			}
		} catch (Exception localException) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(localException);
		}
	}

	public void onRequestPreExecute() {
		if ((this.fragment.getActivity() != null) && (fragment.loadingDialog != null) && (!fragment.loadingDialog.isShowing()))
			fragment.loadingDialog.show();
	}

	@Override
	public void onRequestFinish() {
		if ((fragment.loadingDialog != null) && (fragment.loadingDialog.isShowing()))
			fragment.loadingDialog.cancel();
	}

	@Override
	public void onRequestCancel() {

	}

	public void onRequestError(ResponseResult result) {
		if ((this.fragment.getActivity() != null) && (fragment.loadingDialog != null) && (fragment.loadingDialog.isShowing()))
			fragment.loadingDialog.cancel();
		if (this.fragment.getActivity() != null)
			ToastUtils.showError(this.fragment.getActivity(), result);
	}
}
