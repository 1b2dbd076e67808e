package com.velvora.login.model;

/**
 * Posted on EventBus when the login state changes: 1 logged in, 0 logged out.
 */
public class RnLoginEvent {

	public int loginStatus;

	public RnLoginEvent(int loginStatus) {
		this.loginStatus = loginStatus;
	}
}
