/*
 * Holds one entry as ten String fields plus an int isPlay and a boolean delete. Every accessor
 * only stores or returns its value, so number-like Strings such as length and praise_num need
 * parsing by callers, and String flags such as is_praise and is_best are compared as text.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class OralContentResponse implements Serializable {

	private String v_id;
	private String u_id;
	private String nick_name;
	private String photo;
	private String is_certified;
	private String length;
	private String praise_num;
	private String is_praise;
	private String is_best;
	/**
	 * Starts at 0 when never set. The setter does not check the range, so any int is kept as
	 * given.
	 */
	private int isPlay;
	/**
	 * Starts at false. setDelete stores any boolean and has no other effect on the bean.
	 */
	private boolean delete;
	private String filename;

	public String getV_id() {
		return v_id;
	}

	public void setV_id(String v_id) {
		this.v_id = v_id;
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

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_best() {
		return is_best;
	}

	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}

	public int getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/** The recorded file's address, played when the stream fails. */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
