/*
 * Serializable bean pairing a state value with a comment_id, both Strings, with accessors named
 * after the fields as written.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class ZanData implements Serializable {

	private String state;
	private String comment_id;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
}
