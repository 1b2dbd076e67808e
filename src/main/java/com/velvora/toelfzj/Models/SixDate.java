package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class SixDate implements Serializable {

	/** One line of the day's agenda: str is the review status ("status2" to "status7"), i the number of word groups. */
	public static class ViewHolder implements Serializable {
		public String str;
		public int i;
	}

	private String date;
	private List<ViewHolder> list;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<ViewHolder> getList() {
		return list;
	}

	public void setList(List<ViewHolder> list) {
		this.list = list;
	}
}
