/*
 * Adds a list of MySpeakData to BaseBean. The list stays null until set and is kept as the same
 * object.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class MySpeakBean extends BaseBean {

	private List<MySpeakData> data;

	public List<MySpeakData> getData() {
		return data;
	}

	public void setData(List<MySpeakData> data) {
		this.data = data;
	}
}
