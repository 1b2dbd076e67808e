/*
 * Carries one message entry as thirteen String fields, each with a getter and setter that only
 * store or return the value. Flags such as is_show, post_is_show, is_click and is_certified are
 * Strings too, so callers compare text rather than booleans, and any field left unset reads back
 * as null. No field depends on another, so the setters may be called in any order.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class MyMessageDetailData implements Serializable {

	private String post_id;
	/**
	 * post_id and thematic_id are separate values. Setting either one leaves the other unchanged,
	 * so an entry may carry one, both or neither.
	 */
	private String thematic_id;
	private String type;
	private String u_id;
	private String nick_name;
	private String photo;
	private String is_certified;
	private String title;
	private String message;
	/**
	 * Stored exactly as given. No date parsing or formatting happens in this class, so callers
	 * that show or sort by it must handle the text themselves.
	 */
	private String add_time;
	private String is_show;
	private String post_is_show;
	private String is_click;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getThematic_id() {
		return thematic_id;
	}

	public void setThematic_id(String thematic_id) {
		this.thematic_id = thematic_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIs_certified() {
		return is_certified;
	}

	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getPost_is_show() {
		return post_is_show;
	}

	public void setPost_is_show(String post_is_show) {
		this.post_is_show = post_is_show;
	}

	public String getIs_click() {
		return is_click;
	}

	public void setIs_click(String is_click) {
		this.is_click = is_click;
	}
}
