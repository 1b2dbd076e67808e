/*
 * Serializable bean carrying a single state value as a String.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class WordNewCheckData implements Serializable {

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
