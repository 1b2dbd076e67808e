/*
 * Extends BaseBean with a list of GreSpeakTaskBean entries in data; toString prints the list,
 * nesting each entry's own field dump.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class GreSpeakTaskListResponse extends BaseBean {
	private static final long serialVersionUID = 5139676026457203714L;
	
	private List<GreSpeakTaskBean> data;

	public List<GreSpeakTaskBean> getData() {
		return data;
	}

	public void setData(List<GreSpeakTaskBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GreSpeakTaskListResponse [data=" + data + "]";
	}
	
	
}
