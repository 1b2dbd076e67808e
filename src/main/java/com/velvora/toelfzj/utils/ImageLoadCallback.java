/*
 * Loads the image whose address arrives in the reply's "data" entry into the given ImageView
 * through RequestManager.loadImage; a failed request leaves the view unchanged, and the other
 * callbacks do nothing.
 */
package com.velvora.toelfzj.utils;

import android.widget.ImageView;

import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

final class ImageLoadCallback implements MapResponseCallback {

	final ImageView imageView;

	ImageLoadCallback(ImageView imageView){
		this.imageView = imageView;
	}

	@Override
	public void onRequestSuccess(Map<String, Object> table) {
		 String url=(String) table.get("data");
         LogUtil.logDebugWithTag("summer", url);
		 RequestManager.loadImage(url, imageView);
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onRequestError(ResponseResult result) {

	}
}
