/*
 * Serializable holder for a single message string, read and written through getMsg and setMsg.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class StudyInfo implements Serializable {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
