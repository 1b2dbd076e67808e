/*
 * Extends BaseBean with one GreSpeakListData payload in data; toString nests that payload's text,
 * which omits its list.
 */
package com.velvora.toelfzj.Models;

public class GreSpeakListResponse extends BaseBean {
	private static final long serialVersionUID = 2794180412169741009L;
	
	private GreSpeakListData data;

	public GreSpeakListData getData() {
		return data;
	}

	public void setData(GreSpeakListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GreSpeakListResponse [data=" + data + "]";
	}
	
	
}
