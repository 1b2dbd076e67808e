/*
 * Holds a single content string with a plain getter and setter.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CommunityBean implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
