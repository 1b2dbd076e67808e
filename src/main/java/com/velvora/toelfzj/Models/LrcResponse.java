/*
 * Adds one LrcData payload to what BaseBean carries. It stays null until set.
 */
package com.velvora.toelfzj.Models;

public class LrcResponse extends BaseBean {

	private LrcData data;

	public LrcData getData() {
		return data;
	}

	public void setData(LrcData data) {
		this.data = data;
	}
}
