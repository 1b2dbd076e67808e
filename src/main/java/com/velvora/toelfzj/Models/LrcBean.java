/*
 * Holds six String fields, each with a plain getter and setter. No method checks, trims or
 * converts a value, so a field never set reads back as null.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class LrcBean implements Serializable {

	private String l_id;
	private String e_id;
	private String en;
	private String ch;
	/**
	 * Kept as text. Any timing or ordering by this value needs the caller to parse it first.
	 */
	private String time;
	private String old_id;

	public String getL_id() {
		return l_id;
	}

	public void setL_id(String l_id) {
		this.l_id = l_id;
	}

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOld_id() {
		return old_id;
	}

	public void setOld_id(String old_id) {
		this.old_id = old_id;
	}
}
