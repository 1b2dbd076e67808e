/*
 * Loads an image from a local file whose path is given as the request URL instead of fetching it
 * over the network, so ImageRequest decodes the file's bytes.
 */
package com.velvora.toelfzj.request;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.velvora.toelfzj.request.ImageSourceInitializer.ImageSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileImageRequest extends ImageRequest {

	final ImageSource source;

	FileImageRequest(ImageSource source, String url, int maxWidth,
					 int maxHeight) {
		super(url, maxWidth, maxHeight);

		this.source = source;
	}

	@Override
	public NetworkResponse perform() {
		NetworkResponse response = null;

		try {
			InputStream is = new FileInputStream(getUrl());
			byte[] data = ImageSource.streamToBytes(is);
			response = new NetworkResponse(data, "UTF-8");
		} catch (IOException e) {
			// A read failure yields a one-byte body rather than an error response.
			response = new NetworkResponse(new byte[1], "UTF-8");
		}

		return response;
	}
}
