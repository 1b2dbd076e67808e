/*
 * Holds two strings, pos and text, each with a plain getter and setter.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseWordMeaning implements Serializable {

	private String pos;
	private String text;

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
