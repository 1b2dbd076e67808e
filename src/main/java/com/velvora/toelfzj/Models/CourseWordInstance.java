/*
 * A pair of strings, origin and translation, with the same fields as Instance. The two types still
 * cannot be used in place of each other in Java.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseWordInstance implements Serializable {

	private String origin;
	private String translation;

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}
}
