/*
 * Adds a raw data String to BaseBean. Callers parse any structure inside it.
 */
package com.velvora.toelfzj.Models;

public class ReviewGroupResponse extends BaseBean {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
