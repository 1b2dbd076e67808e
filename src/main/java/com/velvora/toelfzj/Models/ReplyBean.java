/*
 * Holds one comment as eight String fields and a nested CommentUser, each with a plain getter and
 * setter. Nothing links comment_user to this bean's own u_id or nick_name, so the two sets of
 * author data are set separately. If comment_user is never set it reads back as null, and callers
 * must check for that before reading from it.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class ReplyBean implements Serializable {

	private String comment_id;
	private String post_id;
	private String u_id;
	private String nick_name;
	private String photo;
	private String is_certified;
	private String content;
	/**
	 * Stored as given text. No date parsing happens in this class.
	 */
	private String add_time;
	private CommentUser comment_user;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public CommentUser getComment_user() {
		return comment_user;
	}

	public void setComment_user(CommentUser comment_user) {
		this.comment_user = comment_user;
	}
}
