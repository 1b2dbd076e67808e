/*
 * Holds three Strings with plain accessors. exam_date stays text, so any date comparison or
 * sorting needs the caller to parse it first.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class SpeakQuestionBean implements Serializable {

	private String predict_id;
	private String name;
	private String exam_date;

	public String getPredict_id() {
		return predict_id;
	}

	public void setPredict_id(String predict_id) {
		this.predict_id = predict_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExam_date() {
		return exam_date;
	}

	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}
}
