/*
 * A BaseBean reply whose data is one CommentData page.
 */
package com.velvora.toelfzj.Models;

public class CommentListResponse extends BaseBean {

	private CommentData data;

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}
}
