/*
 * Same shape as CommentData, a total_page string and a list, but the list holds CommitTopicBean
 * items.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CommitTopicData implements Serializable {

	private String total_page;
	private List<CommitTopicBean> list;

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public List<CommitTopicBean> getList() {
		return list;
	}

	public void setList(List<CommitTopicBean> list) {
		this.list = list;
	}
}
