package com.velvora.login.model;

import com.velvora.baselib.core.base.BaseResponse;

/**
 * Reply of login, WeChat login and registration: status_code, msg and the user data.
 */
public class UserInfo extends BaseResponse {

	private UserData data;

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}
}
