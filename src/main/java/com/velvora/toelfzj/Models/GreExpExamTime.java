/*
 * One entry of GreExpBean's exam_time list: an exam id and its date, both strings with plain
 * accessors.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreExpExamTime implements Serializable {

	private String exam_id;
	private String exam_date;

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
}
