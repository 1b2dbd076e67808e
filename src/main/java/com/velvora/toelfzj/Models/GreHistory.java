/*
 * Serializable record of one history entry that has the same string fields as GreExpPublish plus
 * creat_time, but stores type as an int. Getters and setters keep values exactly as given, and
 * toString prints all thirteen fields, including creat_time, whose accessors sit after toString.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreHistory implements Serializable{
	private static final long serialVersionUID = 7154635835103513626L;

	private String publish_id;
	private String exam_id;
	private String type_id;
	private String pub_type_id;
	private String exam_date;
	private String uri;
	private String download_count;
	private String update_time;
	private String description;
	/**
	 * Named creat_time as it stands; its getter and setter use the same spelling, so any
	 * property-based mapping and Java serialization both depend on that exact name.
	 */
	private String creat_time;
	/**
	 * Primitive int, so an unset value reads as 0 and null cannot be stored; GreExpPublish keeps
	 * type as a String instead.
	 */
	private int type;
	private String base_type;
	private String predict_id;
	
	public String getPublish_id() {
		return publish_id;
	}
	public void setPublish_id(String publish_id) {
		this.publish_id = publish_id;
	}
	public String getExam_id() {
		return exam_id;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getPub_type_id() {
		return pub_type_id;
	}
	public void setPub_type_id(String pub_type_id) {
		this.pub_type_id = pub_type_id;
	}
	public String getExam_date() {
		return exam_date;
	}
	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getDownload_count() {
		return download_count;
	}
	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getBase_type() {
		return base_type;
	}
	public void setBase_type(String base_type) {
		this.base_type = base_type;
	}
	public String getPredict_id() {
		return predict_id;
	}
	public void setPredict_id(String predict_id) {
		this.predict_id = predict_id;
	}
	@Override
	public String toString() {
		return "GreHistory [publish_id=" + publish_id + ", exam_id=" + exam_id + ", type_id=" + type_id
				+ ", pub_type_id=" + pub_type_id + ", exam_date=" + exam_date + ", uri=" + uri + ", download_count="
				+ download_count + ", update_time=" + update_time + ", description=" + description + ", creat_time="
				+ creat_time + ", type=" + type + ", base_type=" + base_type + ", predict_id=" + predict_id + "]";
	}
	/**
	 * Placed after toString, these accessors behave like the others and store or return the
	 * reference unchanged.
	 */
	public String getCreat_time() {
		return creat_time;
	}
	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}
	
	
}
