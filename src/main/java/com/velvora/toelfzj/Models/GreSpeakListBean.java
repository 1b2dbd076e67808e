/*
 * Serializable record of eight string fields for one list entry, with getters, setters and a
 * toString naming every field.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreSpeakListBean implements Serializable {
    private static final long serialVersionUID = 3562325749869900123L;
    
    private String predict_id;
	private String exam_id;
	private String type_id;
	private String exam_date;
	private String name;
	private String task_no;
	/**
	 * is_best and follow_num are strings, so a flag test or count needs parsing first, and a null
	 * field prints as null in toString.
	 */
	private String is_best;
	private String follow_num;
	
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getExam_id() {
		return exam_id;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	public String getExam_date() {
		return exam_date;
	}
	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTask_no() {
		return task_no;
	}
	public void setTask_no(String task_no) {
		this.task_no = task_no;
	}
	public String getIs_best() {
		return is_best;
	}
	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}
	public String getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	/**
	 * predict_id is declared first but its accessors come last; toString prints it first, then
	 * type_id ahead of exam_id, which differs from the declaration order.
	 */
	public String getPredict_id() {
		return predict_id;
	}
	public void setPredict_id(String predict_id) {
		this.predict_id = predict_id;
	}
	@Override
	public String toString() {
		return "GreSpeakListBean [predict_id=" + predict_id + ", type_id=" + type_id + ", exam_id=" + exam_id
				+ ", exam_date=" + exam_date + ", name=" + name + ", task_no=" + task_no + ", is_best=" + is_best
				+ ", follow_num=" + follow_num + "]";
	}
	
	
}
