/*
 * One page of ZhuanTiBean entries together with the total number of pages; the total is an int
 * that defaults to 0.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class ZhuanTiData implements Serializable {

	private int total_page;
	private List<ZhuanTiBean> list;

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<ZhuanTiBean> getList() {
		return list;
	}

	public void setList(List<ZhuanTiBean> list) {
		this.list = list;
	}
}
