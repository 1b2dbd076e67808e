/*
 * Wraps a DownloadListenListData payload in a BaseBean subclass; data stays null until setData is
 * called, and getData does no lazy creation.
 */
package com.velvora.toelfzj.Models;

/**
 * 获取听力下载列表树形基本Bean
 * 
 */
public class DownloadListenListResponse extends BaseBean {

	private static final long serialVersionUID = -5016168883484762669L;

	private DownloadListenListData data;

	public DownloadListenListResponse() {

	}

	public DownloadListenListData getData() {
		return data;
	}

	public void setData(DownloadListenListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DownloadListenListResponse [data=" + data + "]";
	}

}
