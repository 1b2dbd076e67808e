/*
 * Holds two Strings, contry and contry_sort, with plain accessors. contry_sort is a String and
 * this class imposes no order, so callers decide how to compare it.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class NationModel implements Serializable {

	private String contry;
	private String contry_sort;

	public String getContry() {
		return contry;
	}

	public void setContry(String contry) {
		this.contry = contry;
	}

	public String getContry_sort() {
		return contry_sort;
	}

	public void setContry_sort(String contry_sort) {
		this.contry_sort = contry_sort;
	}
}
