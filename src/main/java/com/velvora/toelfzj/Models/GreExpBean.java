/*
 * A type id and name with its list of GreExpExamTime entries, each an exam id and date.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class GreExpBean implements Serializable {

	private String type_id;
	private String name;
	/**
	 * exam_time stays null until it is set, so check it before iterating.
	 */
	private List<GreExpExamTime> exam_time;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GreExpExamTime> getExam_time() {
		return exam_time;
	}

	public void setExam_time(List<GreExpExamTime> exam_time) {
		this.exam_time = exam_time;
	}
}
