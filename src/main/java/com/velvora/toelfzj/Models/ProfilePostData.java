/*
 * Pairs a total_page String with a list of PostBean. Both are stored as given and unchecked, so a
 * list never set stays null.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class ProfilePostData implements Serializable {

	private String total_page;
	private List<PostBean> list;

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public List<PostBean> getList() {
		return list;
	}

	public void setList(List<PostBean> list) {
		this.list = list;
	}
}
