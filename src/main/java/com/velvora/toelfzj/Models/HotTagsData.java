/*
 * Wraps a list of HashTagBean; no serialVersionUID is declared, so the runtime derives one that
 * changes whenever the class changes.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class HotTagsData implements Serializable{

	private List<HashTagBean> list;

	public List<HashTagBean> getList() {
		return list;
	}

	public void setList(List<HashTagBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "HotTagsData [list=" + list + "]";
	}
	
	
	
}
