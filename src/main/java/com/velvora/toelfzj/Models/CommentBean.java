/*
 * One comment in CommentData's list. It holds the author's id, nick name, photo and certification
 * flag, the time and text, and the replies under it as ReplyBean items.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

	/**
	 * The ids and the certification flag are strings, so compare them with equals.
	 */
	private String comment_id;
	private String u_id;
	private String nick_name;
	private String photo;
	private String is_certified;
	private String add_time;
	private String content;
	/**
	 * The replies list is stored and returned as the same reference, so changes made through
	 * getComments show in this bean.
	 */
	private List<ReplyBean> comments;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ReplyBean> getComments() {
		return comments;
	}

	public void setComments(List<ReplyBean> comments) {
		this.comments = comments;
	}
}
