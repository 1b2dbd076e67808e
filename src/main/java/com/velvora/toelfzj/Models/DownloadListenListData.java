/*
 * Groups listening items into three lists, old, tpo and epo, as one response payload.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 下载列表树形结构
 *  
 */
public class DownloadListenListData implements Serializable {

	private static final long serialVersionUID = -2108196065044041064L;

	private List<DownloadListenBean> old;
	private List<DownloadListenBean> tpo;
	private List<DownloadListenBean> epo;

	public DownloadListenListData() {

	}

	/**
	 * Creates and stores an empty list on the first call when none was set, so getOld and getTpo
	 * never return null and callers may add to the returned list directly.
	 */
	public List<DownloadListenBean> getOld() {
		if (old==null) {
			old = new ArrayList<DownloadListenBean>();
		}
		return old;
	}

	public void setOld(List<DownloadListenBean> old) {
		this.old = old;
	}

	public List<DownloadListenBean> getTpo() {
		if (tpo==null) {
			tpo = new ArrayList<DownloadListenBean>();
		}
		return tpo;
	}

	public void setTpo(List<DownloadListenBean> tpo) {
		this.tpo = tpo;
	}

	/**
	 * Unlike the other two getters, returns null when no list was set.
	 */
	public List<DownloadListenBean> getEpo() {
		return epo;
	}

	public void setEpo(List<DownloadListenBean> epo) {
		this.epo = epo;
	}

	@Override
	public String toString() {
		return "DownloadListenListData [old=" + old + ", tpo=" + tpo + ", epo="
				+ epo + "]";
	}

}
