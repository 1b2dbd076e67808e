/*
 * Wraps the list of WritePracticeBean; the list is returned as stored, null included.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class WritePracticeData implements Serializable {

	private static final long serialVersionUID = 9164323763862264496L;

	private List<WritePracticeBean> list;

	public List<WritePracticeBean> getList() {
		return list;
	}

	public void setList(List<WritePracticeBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "WritePracticeData [list=" + list + "]";
	}

	
	
}
