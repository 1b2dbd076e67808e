/*
 * Serializable bean for one row of a topic list: a lighter form of a topic that has a date but no
 * content or comment fields, with all values held as Strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TopicItemData implements Serializable {

	private String t_id;
	private String title;
	/**
	 * The date stays a String; nothing here parses it or checks its format.
	 */
	private String date;
	private String follow;
	private String android_img;

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getAndroid_img() {
		return android_img;
	}

	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}
}
