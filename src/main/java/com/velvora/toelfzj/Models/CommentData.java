/*
 * One page of comments, carried as the data of CommentListResponse: total_page as a string and the
 * CommentBean list.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {

	private String total_page;
	private List<CommentBean> list;

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public List<CommentBean> getList() {
		return list;
	}

	public void setList(List<CommentBean> list) {
		this.list = list;
	}
}
