/*
 * BaseBean subclass carrying a JoinCourseData payload, with a toString that prints it through the
 * payload's own toString.
 */
package com.velvora.toelfzj.Models;

public class JoinCourseResponse extends BaseBean {

	private static final long serialVersionUID = -8998554624093770253L;

	private JoinCourseData data;

	public JoinCourseData getData() {
		return data;
	}

	public void setData(JoinCourseData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "JoinCourseResponse [data=" + data + "]";
	}
	
}
