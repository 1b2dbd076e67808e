/*
 * Reports the outcome of a delete request with toasts. A failure shows a network error toast, and
 * a success toast appears only when data.state equals "1". Any other state, or a missing data map,
 * shows nothing, and the start and finish hooks do nothing.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class DeleteResultCallback implements MapResponseCallback {
	final OralPracticeFragment fragment;

	DeleteResultCallback(OralPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestError(ResponseResult arg0) {
		Toast.makeText(this.fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onRequestPreExecute() {
	}

	@Override
	public void onRequestSuccess(Map<String, Object> arg0) {
		Map recordObj = (Map) arg0.get("data");
		if (recordObj == null)
			return;
		if ("1".equals((String) recordObj.get("state")))
			Toast.makeText(this.fragment.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
	}
}
