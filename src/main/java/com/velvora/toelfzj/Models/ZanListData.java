/*
 * Holds ZanListBean entries and never hands out a null list: getList creates an empty ArrayList
 * when needed, and setList swaps null for one.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZanListData implements Serializable {

	private static final long serialVersionUID = -4062722388663397919L;
	private List<ZanListBean> list;

	public List<ZanListBean> getList() {
		if(list == null) {
			list = new ArrayList<ZanListBean>();
		}
		return list;
	}

	public void setList(List<ZanListBean> list) {
		this.list = list == null ? new ArrayList<ZanListBean>() : list;

	}

	/**
	 * Reads the field directly, so it prints "null" if neither accessor ever ran.
	 */
	@Override
	public String toString() {
		return "ZanListData [list=" + list + "]";
	}
	
	
}
