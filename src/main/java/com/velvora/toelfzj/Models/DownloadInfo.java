/*
 * The state of one download: an int status, two location strings, a file name, and the total and
 * downloaded sizes.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

	/**
	 * status is an int with no named constants here, and setStatus stores any value.
	 */
	private int status;
	private String uri;
	/**
	 * The sizes are longs, so counts past the int limit of 2147483647 bytes still fit without
	 * overflow.
	 */
	private long totalSize;
	private long downloadedSize;
	private String localUri;
	private String localFilename;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getLocalUri() {
		return localUri;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public String getLocalFilename() {
		return localFilename;
	}

	public void setLocalFilename(String localFilename) {
		this.localFilename = localFilename;
	}
}
