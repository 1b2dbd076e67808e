/*
 * Common reply fields that CommentListResponse, FilterWordResponse and HomeResponse inherit, each
 * adding its own data field.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class BaseBean implements Serializable {

	/**
	 * The status and flags are all held as strings, so callers compare text rather than numbers.
	 */
	private String status_code;
	private String msg;
	private String is_login;
	private String is_community_banned;

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIs_login() {
		return is_login;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}

	public String getIs_community_banned() {
		return is_community_banned;
	}

	public void setIs_community_banned(String is_community_banned) {
		this.is_community_banned = is_community_banned;
	}
}
