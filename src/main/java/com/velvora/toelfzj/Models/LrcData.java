/*
 * Wraps one list of LrcBean entries. The list is stored and returned as the same object, and stays
 * null until setLrc is called.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class LrcData implements Serializable {

	private List<LrcBean> lrc;

	public List<LrcBean> getLrc() {
		return lrc;
	}

	public void setLrc(List<LrcBean> lrc) {
		this.lrc = lrc;
	}
}
