/*
 * Wraps a single CourseWordQuestionsData under question_desc, which stays null until
 * setQuestion_desc is called.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseWordQuestionsBean implements Serializable {

	private CourseWordQuestionsData question_desc;

	public CourseWordQuestionsData getQuestion_desc() {
		return question_desc;
	}

	public void setQuestion_desc(CourseWordQuestionsData question_desc) {
		this.question_desc = question_desc;
	}
}
