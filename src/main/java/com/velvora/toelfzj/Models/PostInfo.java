/*
 * Adds a CommunityNewsBean payload to BaseBean. It is held as given and stays null until set.
 */
package com.velvora.toelfzj.Models;

public class PostInfo extends BaseBean {

	private CommunityNewsBean data;

	public CommunityNewsBean getData() {
		return data;
	}

	public void setData(CommunityNewsBean data) {
		this.data = data;
	}
}
