/*
 * BaseBean subclass carrying a HotTagsData; toString shows the data, which in turn prints the tag
 * list.
 */
package com.velvora.toelfzj.Models;

public class HotTagsResponse extends BaseBean {

	private HotTagsData data;

	public HotTagsData getData() {
		return data;
	}

	public void setData(HotTagsData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HotTagsResponse [data=" + data + "]";
	}
	
}
