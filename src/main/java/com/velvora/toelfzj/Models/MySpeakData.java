/*
 * Holds four String fields with plain accessors. Nothing is parsed, so create_time stays text and
 * question_id is matched as a String.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class MySpeakData implements Serializable {

	private String question;
	private String label;
	/**
	 * Kept as given. This class does no date handling, so display formatting is the caller's task.
	 */
	private String create_time;
	private String question_id;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/** The question the answers were recorded for; the answer screen lists them by it. */
	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
}
