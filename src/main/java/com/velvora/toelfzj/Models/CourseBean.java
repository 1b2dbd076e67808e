/*
 * A course entry with a code, start and end times, a join flag and a title, all strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseBean implements Serializable {

	private String code;
	/**
	 * The times are strings, so ordering them needs parsing unless their format sorts as text.
	 */
	private String start_time;
	private String end_time;
	/**
	 * is_join is a string flag, not a boolean.
	 */
	private String is_join;
	private String title;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getIs_join() {
		return is_join;
	}

	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
