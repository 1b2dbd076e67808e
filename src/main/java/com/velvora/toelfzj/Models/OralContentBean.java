/*
 * Adds a list of OralContent to BaseBean. The list is returned just as it was stored.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class OralContentBean extends BaseBean {

	private List<OralContent> data;

	public List<OralContent> getData() {
		return data;
	}

	public void setData(List<OralContent> data) {
		this.data = data;
	}
}
