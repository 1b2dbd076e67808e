/*
 * Serializable record of twelve string fields describing one published item, with getters, setters
 * and a toString that lists every field in declaration order. Every value, including
 * download_count, exam_date and update_time, is kept as text, so any numeric or date use needs
 * parsing by the caller. It is the element type of GreExpType's publish list.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreExpPublish implements Serializable{
	/**
	 * Fixed ID for Java serialization; changing it makes previously serialized instances
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 8497624873873515908L;
	
	private String publish_id;
	private String exam_id;
	private String type_id;
	private String pub_type_id;
	private String exam_date;
	private String uri;
	/**
	 * A string, not a number; compare or add counts only after parsing, and expect null when
	 * unset.
	 */
	private String download_count;
	private String update_time;
	private String description;
	private String base_type;
	private String predict_id;
	/**
	 * Here type is a String, while GreHistory keeps a field of the same name as an int.
	 */
	private String type;
	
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		return "GreExpPublish [publish_id=" + publish_id + ", exam_id=" + exam_id + ", type_id=" + type_id
				+ ", pub_type_id=" + pub_type_id + ", exam_date=" + exam_date + ", uri=" + uri + ", download_count="
				+ download_count + ", update_time=" + update_time + ", description=" + description + ", base_type="
				+ base_type + ", predict_id=" + predict_id + ", type=" + type + "]";
	}
	

}
