/*
 * Serializable holder for a uid, a wtid, a total count, a last_modified string and a list of
 * WordGroup entries. Every field has a plain getter and setter, and toString prints all five.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class ReviewGroupBean implements Serializable {
	private int uid;
	private int wtid;
	/**
	 * total is stored on its own and never derived from w_groups, so the two can disagree unless
	 * the code that fills them keeps them in step.
	 */
	private int total;
	private String last_modified;
	/**
	 * Null until set. The getter hands out the stored list itself, so changes made through it
	 * alter this bean.
	 */
	private List<WordGroup> w_groups;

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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public List<WordGroup> getW_groups() {
		return w_groups;
	}

	public void setW_groups(List<WordGroup> w_groups) {
		this.w_groups = w_groups;
	}

	@Override
	public String toString() {
		return "ReviewGroupBean [uid=" + uid + ", wtid=" + wtid + ", total="
				+ total + ", last_modified=" + last_modified + ", w_groups="
				+ w_groups + "]";
	}

}
