/*
 * Extends BaseBean and holds a uid, a wtid, a last_modified string and a list of SixDate entries
 * named agenda_list, each with a getter and setter. It defines no toString of its own.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class SixDateItem extends BaseBean implements Serializable{

	private static final long serialVersionUID = -6296912406277336773L;

	private int uid;
	private int wtid;
	private String last_modified;
	
	/**
	 * Null until set. The getter returns the stored list itself, so callers that modify it change
	 * this object.
	 */
	private List<SixDate> agenda_list;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getWtid() {
		return wtid;
	}

	public void setWtid(int wtid) {
		this.wtid = wtid;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public List<SixDate> getAgenda_list() {
		return agenda_list;
	}

	public void setAgenda_list(List<SixDate> agenda_list) {
		this.agenda_list = agenda_list;
	}

	
}
