/*
 * Four strings, content, follow_num, android_img and type_name, each stored and returned
 * unchanged.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class JoinCourseData implements Serializable {

	private String content;
	/**
	 * follow_num is text, so using it as a number needs parsing; for example, "12" becomes 12.
	 */
	private String follow_num;
	private String android_img;
	private String type_name;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public String getAndroid_img() {
		return android_img;
	}

	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
