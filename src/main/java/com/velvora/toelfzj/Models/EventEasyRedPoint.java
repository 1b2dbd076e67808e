/*
 * Carries one show/hide flag as an event object; the no-argument constructor leaves the flag
 * false.
 */
package com.velvora.toelfzj.Models;

public class EventEasyRedPoint {
	
	private boolean isEasyRedShow;
	
	public EventEasyRedPoint() {}
	
	public EventEasyRedPoint(boolean isEasyRedShow) {
		super();
		this.isEasyRedShow = isEasyRedShow;
	}

	public boolean isEasyRedShow() {
		return isEasyRedShow;
	}

	public void setEasyRedShow(boolean isEasyRedShow) {
		this.isEasyRedShow = isEasyRedShow;
	}
	
}
