/*
 * Holds one state string with a plain getter and setter.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class BaseCBean implements Serializable {

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
