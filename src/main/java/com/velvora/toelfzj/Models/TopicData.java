/*
 * Serializable bean describing one topic in full. Every value, the id included, is kept as a
 * String and exposed through a plain getter and setter.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TopicData implements Serializable {

	/**
	 * Accessor names keep the underscores of the field names, as in getT_id and getAndroid_img, so
	 * callers must use those exact names.
	 */
	private String t_id;
	private String title;
	private String content;
	private String android_img;
	private String follow;
	private String comment;
	private String comment_audio;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAndroid_img() {
		return android_img;
	}

	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_audio() {
		return comment_audio;
	}

	public void setComment_audio(String comment_audio) {
		this.comment_audio = comment_audio;
	}
}
