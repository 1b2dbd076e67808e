/*
 * Holds one item with an id, a name, an exam date and an int follow flag, with plain accessors and
 * a toString that prints all four.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 机经内容
 *
 */
public class JjBean implements Serializable{

	/**
	 * Fixed serialization id; changing it, or the follow field's int type, stops older serialized
	 * copies from loading.
	 */
	private static final long serialVersionUID = -7845291242931041457L;
	
	
	/** 机经id*/
	private String predict_id;
	
	/** 机经名*/
	private String predict_name;
	
	/** 考试日期*/
	private String exam_date;
	
	/** 是否关注*/
	private int follow;

	public String getPredict_id() {
		return predict_id;
	}

	public void setPredict_id(String predict_id) {
		this.predict_id = predict_id;
	}

	public String getPredict_name() {
		return predict_name;
	}

	public void setPredict_name(String predict_name) {
		this.predict_name = predict_name;
	}

	public String getExam_date() {
		return exam_date;
	}

	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}

	/**
	 * Reads 0 when never set; no check limits it to particular values.
	 */
	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	@Override
	public String toString() {
		return "JjBean [predict_id=" + predict_id + ", predict_name=" + predict_name + ", exam_date=" + exam_date
				+ ", follow=" + follow + "]";
	}
	
	

}
