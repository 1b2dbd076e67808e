package com.velvora.login.model;

/**
 * The data of a login or registration reply: the token, the user and the certification flag.
 */
public class UserData {

	private String login_token;
	private String is_certified;
	private UserDetail user;

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public String getIs_certified() {
		return is_certified;
	}

	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}

	public UserDetail getUser() {
		return user;
	}

	public void setUser(UserDetail user) {
		this.user = user;
	}
}
