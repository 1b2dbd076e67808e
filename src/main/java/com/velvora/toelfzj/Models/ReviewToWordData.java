/*
 * Bundles the state of one word view into a single object: the word text, its soundmark text, a
 * position, a wguid, a status string and three int counters. There are getters and setters and no
 * checks or derived values.
 */
package com.velvora.toelfzj.Models;

public class ReviewToWordData {
	private String wordString;
	private String soundmarkString;
	private int currentPosition;
	private String wguid;
	private String status;
	/**
	 * This is an int rather than a boolean, so callers test it against specific values. The class
	 * itself gives no meaning to those values.
	 */
	private int isReview;
	/**
	 * total and progress are independent ints. Nothing here keeps progress within total or derives
	 * one from the other, so a percentage built from them must guard against a total of zero.
	 */
	private int total;
	private int progress;

	public String getWguid() {
		return wguid;
	}

	public void setWguid(String wguid) {
		this.wguid = wguid;
	}

	/**
	 * Leaves the strings null and currentPosition, isReview, total and progress at zero.
	 */
	public ReviewToWordData() {
		super();

	}

	/**
	 * Takes all eight values in field order. isReview, total and progress are all int, so passing
	 * them in the wrong order still compiles and fills the wrong fields.
	 */
	public ReviewToWordData(String wordString, String soundmarkString,
			int currentPosition, String wguid, String status, int isReview,
			int total, int progress) {
		super();
		this.wordString = wordString;
		this.soundmarkString = soundmarkString;
		this.currentPosition = currentPosition;
		this.wguid = wguid;
		this.status = status;
		this.isReview = isReview;
		this.total = total;
		this.progress = progress;
	}

	public String getWordString() {
		return wordString;
	}

	public void setWordString(String wordString) {
		this.wordString = wordString;
	}

	public String getSoundmarkString() {
		return soundmarkString;
	}

	public void setSoundmarkString(String soundmarkString) {
		this.soundmarkString = soundmarkString;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String toString() {
		return "ReviewToWordData [wordString=" + wordString
				+ ", soundmarkString=" + soundmarkString + ", currentPosition="
				+ currentPosition + ", wguid=" + wguid + ", status=" + status
				+ ", isReview=" + isReview + ", total=" + total + ", progress="
				+ progress + "]";
	}

}
