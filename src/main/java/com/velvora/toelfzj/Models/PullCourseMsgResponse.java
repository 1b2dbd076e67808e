/*
 * Extends BaseBean with one PullCourseMsgData payload, reached through a getter and setter. The
 * payload stays null until set, and toString prints only it.
 */
package com.velvora.toelfzj.Models;

public class PullCourseMsgResponse extends BaseBean {

	
	private static final long serialVersionUID = -5500806780521751862L;
	private PullCourseMsgData data;
	
	public PullCourseMsgResponse() {
	}

	public PullCourseMsgData getData() {
		return data;
	}

	public void setData(PullCourseMsgData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PullCourseMsgResponse [data=" + data + "]";
	}

}
