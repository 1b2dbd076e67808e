package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * Serializable record of one zhuanti item: names, text, image strings, counters and flags behind
 * plain getters and setters, plus a public hot_img field. Ints default to 0 and Strings to null
 * until set, and no setter checks its input. It declares no serialVersionUID, so the runtime
 * derives one from the class shape and adding or removing members changes it.
 */
public class ZhuanTiBean implements Serializable {

	private String name;
	private String title;
	private String synopsis;
	private String abroad;
	/**
	 * Stored as an int with no range check; what each number stands for is decided by whoever
	 * reads it.
	 */
	private int thematic_type;
	private String ios_img;
	private String android_img;
	private int browse_num;
	private int thematic_num;
	private int app_type;
	/**
	 * Both time fields are raw strings and are never parsed here.
	 */
	private String add_time;
	private String start_time;
	private int is_hot;
	private String thematic_id;
	private String is_published;
	private String thumbnail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getAbroad() {
		return abroad;
	}

	public void setAbroad(String abroad) {
		this.abroad = abroad;
	}

	public int getThematic_type() {
		return thematic_type;
	}

	public void setThematic_type(int thematic_type) {
		this.thematic_type = thematic_type;
	}

	public String getIos_img() {
		return ios_img;
	}

	public void setIos_img(String ios_img) {
		this.ios_img = ios_img;
	}

	public String getAndroid_img() {
		return android_img;
	}

	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}

	public int getBrowse_num() {
		return browse_num;
	}

	public void setBrowse_num(int browse_num) {
		this.browse_num = browse_num;
	}

	public int getThematic_num() {
		return thematic_num;
	}

	public void setThematic_num(int thematic_num) {
		this.thematic_num = thematic_num;
	}

	public int getApp_type() {
		return app_type;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public String getThematic_id() {
		return thematic_id;
	}

	public void setThematic_id(String thematic_id) {
		this.thematic_id = thematic_id;
	}

	public String getIs_published() {
		return is_published;
	}

	public void setIs_published(String is_published) {
		this.is_published = is_published;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Public and without accessors, unlike the other fields; it is read and written directly.
	 */
	public String hot_img;

	/**
	 * Wraps each String field in single quotes and prints ints bare; thumbnail and hot_img are
	 * left out.
	 */
	@Override
	public String toString() {
		return "ZhuanTiBean{" + "name='" + name + '\'' + ", title='" + title
				+ '\'' + ", synopsis='" + synopsis + '\'' + ", abroad='"
				+ abroad + '\'' + ", thematic_type=" + thematic_type
				+ ", ios_img='" + ios_img + '\'' + ", android_img='"
				+ android_img + '\'' + ", browse_num=" + browse_num
				+ ", thematic_num=" + thematic_num + ", app_type=" + app_type
				+ ", add_time='" + add_time + '\'' + ", start_time='"
				+ start_time + '\'' + ", is_hot=" + is_hot + ", thematic_id='"
				+ thematic_id + '\'' + ", is_published='" + is_published + '\''
				+ '}';
	}

}
