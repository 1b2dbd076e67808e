/*
 * Extends BaseBean with a list of GreSpeakTpoBean entries in data; toString prints the list with
 * each entry's own field dump.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class GreSpeakTpoListResponse extends BaseBean {
	private static final long serialVersionUID = 4170485024186062228L;
	
	private List<GreSpeakTpoBean> data;

	public List<GreSpeakTpoBean> getData() {
		return data;
	}

	public void setData(List<GreSpeakTpoBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GreSpeakTpoListResponse [data=" + data + "]";
	}
}
