/*
 * Serializable record of one entry with a tpo_id, a tpo_title, iOS and Android image strings and
 * three count strings, exposed through getters and setters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreSpeakTpoBean implements Serializable {
    private static final long serialVersionUID = 3778893446458652228L;
    
    private String tpo_id;
	private String tpo_title;
	private String android_img;
	private String ios_img;
	/**
	 * Unlike GreSpeakTaskBean, where follow_num is an int, all three counts here are strings, so a
	 * null or non-numeric value passes through unchecked.
	 */
	private String follow_num;
	private String total_num;
	private String practice_num;
	
	public String getTpo_id() {
		return tpo_id;
	}
	public void setTpo_id(String tpo_id) {
		this.tpo_id = tpo_id;
	}
	public String getTpo_title() {
		return tpo_title;
	}
	public void setTpo_title(String tpo_title) {
		this.tpo_title = tpo_title;
	}
	public String getAndroid_img() {
		return android_img;
	}
	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}
	public String getIos_img() {
		return ios_img;
	}
	public void setIos_img(String ios_img) {
		this.ios_img = ios_img;
	}
	public String getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	
	/**
	 * practice_num is declared last and its accessors follow those of total_num; toString prints
	 * it last too.
	 */
	public String getPractice_num() {
		return practice_num;
	}
	public void setPractice_num(String practice_num) {
		this.practice_num = practice_num;
	}
	@Override
	public String toString() {
		return "GreSpeakTpoBean [tpo_id=" + tpo_id + ", tpo_title=" + tpo_title + ", android_img=" + android_img
				+ ", ios_img=" + ios_img + ", follow_num=" + follow_num + ", total_num=" + total_num + ", practice_num="
				+ practice_num + "]";
	}
	
	
}
