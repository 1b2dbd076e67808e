/*
 * Holds profile values in two styles: four public String fields that are read and written
 * directly, and five private Strings behind getters and setters. Neither style validates or
 * converts its values.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class ProfileData implements Serializable {

	/**
	 * reading_level is a field apart from the private user_reading_level, and listening_level is
	 * apart from user_listening_level. Writing one leaves the other unchanged, and each is reached
	 * its own way.
	 */
	public String reading_level;
	public String user_reading_level_show;
	public String listening_level;
	public String user_listening_level_show;
	private String nick_name;
	private String head_url;
	private String is_certified;
	/**
	 * Reached only through its getter and setter, unlike the public fields above.
	 */
	private String user_reading_level;
	private String user_listening_level;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getIs_certified() {
		return is_certified;
	}

	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}

	public String getUser_reading_level() {
		return user_reading_level;
	}

	public void setUser_reading_level(String user_reading_level) {
		this.user_reading_level = user_reading_level;
	}

	public String getUser_listening_level() {
		return user_listening_level;
	}

	public void setUser_listening_level(String user_listening_level) {
		this.user_listening_level = user_listening_level;
	}
}
