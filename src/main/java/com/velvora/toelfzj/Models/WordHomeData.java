/*
 * Plain serializable holder for word-study counters, hint texts and two progress values, exposed
 * only through getters and setters. No setter checks its value or relates the counters to each
 * other, so, for example, complete plus studying need not equal total unless the source of the
 * data makes them match.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class WordHomeData implements Serializable {

	/**
	 * Explicit version id; changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5051328870654803571L;
	private int uid;
	private int wtid;
	private int total;
	private int complete;
	private int studying;
	/**
	 * Kept as a raw string and never parsed here, so its format is whatever the source supplies.
	 */
	private String last_modified;
	private int days;
	private int days_studied;
	private int days_future;
	private int review;
	private int reviewed;
	private int reviewing;
	private int today_studied;
	private int today_studying;

	private String review_hint;
	private String study_hint;
	/**
	 * Stored exactly as given; nothing here clamps it to a range such as 0 to 1 or 0 to 100.
	 */
	private float review_progress; // 复习单词的进度
	private float study_progress; // 学习新词的进度

	/**
	 * Leaves every int at 0, both floats at 0.0 and every String at null until a setter runs.
	 */
	public WordHomeData() {

	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getWtid() {
		return wtid;
	}

	public void setWtid(int wtid) {
		this.wtid = wtid;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int getStudying() {
		return studying;
	}

	public void setStudying(int studying) {
		this.studying = studying;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getDays_studied() {
		return days_studied;
	}

	public void setDays_studied(int days_studied) {
		this.days_studied = days_studied;
	}

	public int getDays_future() {
		return days_future;
	}

	public void setDays_future(int days_future) {
		this.days_future = days_future;
	}

	public int getReview() {
		return review;
	}

	public void setReview(int review) {
		this.review = review;
	}

	public int getReviewed() {
		return reviewed;
	}

	public void setReviewed(int reviewed) {
		this.reviewed = reviewed;
	}

	public int getReviewing() {
		return reviewing;
	}

	public void setReviewing(int reviewing) {
		this.reviewing = reviewing;
	}

	public int getToday_studied() {
		return today_studied;
	}

	public void setToday_studied(int today_studied) {
		this.today_studied = today_studied;
	}

	public int getToday_studying() {
		return today_studying;
	}

	public void setToday_studying(int today_studying) {
		this.today_studying = today_studying;
	}

	public String getReview_hint() {
		return review_hint;
	}

	public void setReview_hint(String review_hint) {
		this.review_hint = review_hint;
	}

	public String getStudy_hint() {
		return study_hint;
	}

	public void setStudy_hint(String study_hint) {
		this.study_hint = study_hint;
	}

	public float getReview_progress() {
		return review_progress;
	}

	public void setReview_progress(float review_progress) {
		this.review_progress = review_progress;
	}

	public float getStudy_progress() {
		return study_progress;
	}

	public void setStudy_progress(float study_progress) {
		this.study_progress = study_progress;
	}

	/**
	 * Prints all eighteen fields; unset strings appear as "null".
	 */
	@Override
	public String toString() {
		return "WordHomeData [uid=" + uid + ", wtid=" + wtid + ", total="
				+ total + ", complete=" + complete + ", studying=" + studying
				+ ", last_modified=" + last_modified + ", days=" + days
				+ ", days_studied=" + days_studied + ", days_future="
				+ days_future + ", review=" + review + ", reviewed="
				+ reviewed + ", reviewing=" + reviewing + ", today_studied="
				+ today_studied + ", today_studying=" + today_studying
				+ ", review_hint=" + review_hint + ", study_hint=" + study_hint
				+ ", review_progress=" + review_progress + ", study_progress="
				+ study_progress + "]";
	}

	
	
}
