/*
 * Loads an image from an Android resource whose numeric id is passed as the request URL, and
 * re-encodes the decoded bitmap to bytes for ImageRequest.
 */
package com.velvora.toelfzj.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.velvora.toelfzj.request.ImageSourceInitializer.ImageSource;

class ResourceImageRequest extends ImageRequest {

	final ImageSource source;

	ResourceImageRequest(ImageSource source, String url, int maxWidth, int maxHeight) {
		super(url, maxWidth, maxHeight);

		this.source = source;
	}

	@Override
	public NetworkResponse perform() {
		NetworkResponse response = null;

		try {
			// A URL such as 2131165184 parses to that id; a non-numeric URL throws and falls
			// through to the one-byte response below.
			int resourceId = Integer.parseInt(getUrl());
			Bitmap bitmap = BitmapFactory.decodeResource(source.resources, resourceId);
			response = new NetworkResponse(ImageSource.bitmapToBytes(bitmap), "UTF-8");
		} catch (Exception e) {
			response = new NetworkResponse(new byte[1], "UTF-8");
		}

		return response;
	}

}
