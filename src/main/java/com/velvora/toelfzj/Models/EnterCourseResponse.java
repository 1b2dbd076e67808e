/*
 * Wraps an EnterCourseData payload in a BaseBean subclass; getData returns null until setData has
 * been called.
 */
package com.velvora.toelfzj.Models;

/**
 * 进入课程基本Bean
 * 
 */
public class EnterCourseResponse extends BaseBean {

	private static final long serialVersionUID = 5155901237542400601L;

	private EnterCourseData data;

	public EnterCourseResponse() {

	}

	public EnterCourseData getData() {
		return data;
	}

	public void setData(EnterCourseData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "EnterCourseResponse [data=" + data + "]";
	}

}
