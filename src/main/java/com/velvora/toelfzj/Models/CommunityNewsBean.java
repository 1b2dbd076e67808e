/*
 * One community post. It holds the author fields shared with CommentBean, the post's title, text,
 * times and counts, its images and hashtags, and the author's task and level fields. Every
 * accessor stores or returns its field unchanged, with no parsing or checks.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CommunityNewsBean implements Serializable {

	/**
	 * post_id and u_id are strings, so compare them with equals, not ==.
	 */
	private String post_id;
	private String u_id;
	private String nick_name;
	private String photo;
	private String is_certified;
	private String title;
	private String content;
	private String add_time;
	private String comment_time;
	/**
	 * The counts are strings, so arithmetic on them needs parsing first; for example,
	 * Integer.parseInt("4") + 1 gives 5.
	 */
	private String comment_num;
	private String vote_num;
	/**
	 * is_vote is a string flag kept next to vote_num; setting one does not touch the other.
	 */
	private String is_vote;
	/**
	 * images holds strings. The list reference is kept as given and stays null if it is never set.
	 */
	private List<String> images;
	/**
	 * hashtag holds HashTagBean items, stored by reference like images.
	 */
	private List<HashTagBean> hashtag;
	/**
	 * share_type, task_title and task_type are plain strings passed through unchanged.
	 */
	private String share_type;
	private String task_title;
	private String task_type;
	/**
	 * Reading and listening each keep two strings, a level and a _show value. Each setter writes
	 * only its own field, so both fields of a pair must be set to keep them in step.
	 */
	private String user_reading_level;
	private String user_reading_level_show;
	private String user_listening_level;
	private String user_listening_level_show;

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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getVote_num() {
		return vote_num;
	}

	public void setVote_num(String vote_num) {
		this.vote_num = vote_num;
	}

	public String getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(String is_vote) {
		this.is_vote = is_vote;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<HashTagBean> getHashtag() {
		return hashtag;
	}

	public void setHashtag(List<HashTagBean> hashtag) {
		this.hashtag = hashtag;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getTask_title() {
		return task_title;
	}

	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getUser_reading_level() {
		return user_reading_level;
	}

	public void setUser_reading_level(String user_reading_level) {
		this.user_reading_level = user_reading_level;
	}

	public String getUser_reading_level_show() {
		return user_reading_level_show;
	}

	public void setUser_reading_level_show(String user_reading_level_show) {
		this.user_reading_level_show = user_reading_level_show;
	}

	public String getUser_listening_level() {
		return user_listening_level;
	}

	public void setUser_listening_level(String user_listening_level) {
		this.user_listening_level = user_listening_level;
	}

	public String getUser_listening_level_show() {
		return user_listening_level_show;
	}

	public void setUser_listening_level_show(String user_listening_level_show) {
		this.user_listening_level_show = user_listening_level_show;
	}
}
