/*
 * Pairs a PullCourseMsgCourse with a PullMsgFunction as one serializable payload. Both parts start
 * null and are set independently, so either can be missing.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class PullCourseMsgData implements Serializable{

	private static final long serialVersionUID = 1448055840424953806L;
	private PullCourseMsgCourse course;
	private PullMsgFunction function;
	public PullCourseMsgCourse getCourse() {
		return course;
	}
	public void setCourse(PullCourseMsgCourse course) {
		this.course = course;
	}
	public PullMsgFunction getFunction() {
		return function;
	}
	public void setFunction(PullMsgFunction function) {
		this.function = function;
	}
	/**
	 * Nests each part's own toString, so this text changes whenever those classes change theirs.
	 */
	@Override
	public String toString() {
		return "PullCourseMsgData [course=" + course + ", function="
				+ function + "]";
	}
	

}
