/*
 * Holds seven String fields with plain accessors. None is parsed or checked, so follow_num,
 * home_window and the two time fields stay text for callers to interpret.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class PullCourseMsgCourse implements Serializable {

	private String title;
	private String t_img;
	/**
	 * t_img and android_img are separate fields. Setting one leaves the other unset, so a caller
	 * that needs both must set both.
	 */
	private String android_img;
	private String follow_num;
	private String home_window;
	/**
	 * start_time and end_time are independent. Nothing here makes start come before end, so any
	 * time-window check belongs to the caller.
	 */
	private String start_time;
	private String end_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getT_img() {
		return t_img;
	}

	public void setT_img(String t_img) {
		this.t_img = t_img;
	}

	public String getAndroid_img() {
		return android_img;
	}

	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public String getHome_window() {
		return home_window;
	}

	public void setHome_window(String home_window) {
		this.home_window = home_window;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
