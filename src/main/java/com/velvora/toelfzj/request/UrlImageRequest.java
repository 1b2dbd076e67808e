/*
 * Fetches image bytes for the URL through the ImageSource's urlLoader and hands them to
 * ImageRequest for decoding.
 */
package com.velvora.toelfzj.request;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.velvora.toelfzj.request.ImageSourceInitializer.ImageSource;

import java.io.IOException;

class UrlImageRequest extends ImageRequest {
	final ImageSource source;

	UrlImageRequest(ImageSource source, String url, int maxWidth, int maxHeight) {
		super(url, maxWidth, maxHeight);

		this.source = source;
	}

	@Override
	public NetworkResponse perform() {
		NetworkResponse response = null;

		try {
			// The stream returned by urlLoader.open is read fully into memory.
			byte[] data = ImageSource.streamToBytes(source.urlLoader.open(getUrl()));
			response = new NetworkResponse(data, "UTF-8");
		} catch (IOException e) {
			// Only IOException is caught; a failed read yields a one-byte body.
			response = new NetworkResponse(new byte[1], "UTF-8");
		}

		return response;
	}
}
