/*
 * Extends BaseBean and adds a single ProfilePostData payload, reached through a getter and setter;
 * toString prints only that payload.
 */
package com.velvora.toelfzj.Models;

public class ProfilePostResponse extends BaseBean {

	private static final long serialVersionUID = 7647388400955070487L;
	private ProfilePostData data;

	public ProfilePostResponse() {
		super();
	}

	public ProfilePostData getData() {
		return data;
	}

	public void setData(ProfilePostData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProfilePostResponse [data=" + data + "]";
	}
}
