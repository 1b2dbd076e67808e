/*
 * Holds three string values with getters and setters. Each value is kept exactly as received, and
 * none is converted to a number or boolean.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class PullMsgFunction implements Serializable{

	private static final long serialVersionUID = 8029791064974657038L;
	/**
	 * seat			专属座位月
	 * tpo			专属TPO模考
	 * */
	private String seat;
	private String tpo;
	private String is_have_course;

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getTpo() {
		return tpo;
	}

	public void setTpo(String tpo) {
		this.tpo = tpo;
	}

	/**
	 * Despite the is-prefixed name, this returns the raw String rather than a boolean, so callers
	 * must compare the text themselves and allow for null.
	 */
	public String isIs_have_course() {
		return is_have_course;
	}

	public void setIs_have_course(String is_have_course) {
		this.is_have_course = is_have_course;
	}

	@Override
	public String toString() {
		return "PullMsgFunction [seat=" + seat + ", tpo=" + tpo + "]";
	}

}
