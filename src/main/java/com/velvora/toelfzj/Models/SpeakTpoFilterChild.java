/*
 * Wraps one childName String. The no-argument constructor leaves it null, while the other
 * constructor sets it at creation.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class SpeakTpoFilterChild implements Serializable {

	private String childName;

	public SpeakTpoFilterChild() {
	}

	public SpeakTpoFilterChild(String childName) {
		this.childName = childName;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}
}
