package com.velvora.login.model;

/**
 * The user record of a login or registration reply, also the row that LoginHelper stores.
 */
public class UserDetail {

	public String uid;
	public String nick_name;
	public String email;
	public String sex;
	public String head_url;
	public String mobile;
	public String contact_mobile;
	public String login_key;
	public int islogin;
}
