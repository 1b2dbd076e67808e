/*
 * Serializable result of a photo upload, holding a status, a message and a url.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class UploadPhotoData implements Serializable {

	/**
	 * The status is plain text, not a number or an enum.
	 */
	private String status;
	private String message;
	private String url;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
