/*
 * Holds a wguid, a finish flag, an int review marker and a nextWguid. nextWguid is declared at the
 * bottom and set only through setNextWgid.
 */
package com.velvora.toelfzj.Models;

public class ReviewWordData  {
	private String wguid;
	private boolean isFinish;
	private int isReview;

	/**
	 * Sets three of the four fields, so nextWguid stays null until setNextWgid is called.
	 */
	public ReviewWordData(String wguid, boolean isFinish, int isReview) {
		this.wguid = wguid;
		this.isFinish = isFinish;
		this.isReview = isReview;
	}

	public ReviewWordData() {
	}

	/**
	 * Reads the nextWguid field declared at the end of the class; the getter and setter use the
	 * shorter Wgid spelling.
	 */
	public String getNextWgid() {
		return nextWguid;
	}

	public String getWguid() {
		return wguid;
	}

	public void setWguid(String wguid) {
		this.wguid = wguid;
	}

	public void setNextWgid(String nextWguid) {
		this.nextWguid = nextWguid;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	@Override
	public String toString() {
		return "ReviewWordData [wguid=" + wguid + ", isFinish=" + isFinish
				+ ", isReview=" + isReview + ", nextWguid=" + nextWguid + "]";
	}

	private String nextWguid;

}
