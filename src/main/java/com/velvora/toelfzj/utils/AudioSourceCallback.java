/*
 * Takes the audio address from the reply's "data" entry, sets it on the shared
 * MediaFetcher.mediaPlayer and starts asynchronous preparation; this class attaches no listeners
 * and never starts playback itself. A failure while setting the source shows a network-error
 * toast, and a request error shows the error carried by the result.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

final class AudioSourceCallback implements MapResponseCallback {

	final Context context;

	AudioSourceCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onRequestSuccess(Map<String, Object> table) {
		String url = (String) table.get("data");
		LogUtil.logDebugWithTag("summer", url);
		try {
			MediaFetcher.mediaPlayer.setDataSource(url);
			MediaFetcher.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.logException(e);
			ToastUtils.showToast(context, R.string.network_error);
		}
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onRequestError(ResponseResult result) {
		ToastUtils.showError(context, result);
	}
}
