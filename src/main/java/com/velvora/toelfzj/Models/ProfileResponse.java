/*
 * Adds one ProfileData payload to BaseBean. It stays null until set.
 */
package com.velvora.toelfzj.Models;

public class ProfileResponse extends BaseBean {

	private ProfileData data;

	public ProfileData getData() {
		return data;
	}

	public void setData(ProfileData data) {
		this.data = data;
	}
}
