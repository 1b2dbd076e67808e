/*
 * Adds a single PostDetailData payload to BaseBean. It stays null until set.
 */
package com.velvora.toelfzj.Models;

public class PostDetailResponse extends BaseBean {

	private PostDetailData data;

	public PostDetailData getData() {
		return data;
	}

	public void setData(PostDetailData data) {
		this.data = data;
	}
}
