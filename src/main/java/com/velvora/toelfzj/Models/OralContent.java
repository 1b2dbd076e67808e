/*
 * Holds seven String fields for one item. The no-argument constructor leaves every field null,
 * while the seven-argument one fills them all at once, so an instance built either way is ready
 * for the getters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class OralContent implements Serializable {

	private String question_id;
	private String question;
	private String thought;
	private String label;
	private String follow_num;
	private String audio;
	private String predict_ques_id;

	public OralContent() {
	}

	/**
	 * The parameter order differs from the field order: audio comes second, right after
	 * question_id. For example, new OralContent(id, audio, q, thought, label, num, pid) stores
	 * audio from the second argument, so swapping arguments silently stores values in the wrong
	 * fields.
	 */
	public OralContent(String question_id, String audio, String question, String thought, String label,
			String follow_num, String predict_ques_id) {
		this.question_id = question_id;
		this.audio = audio;
		this.question = question;
		this.thought = thought;
		this.label = label;
		this.follow_num = follow_num;
		this.predict_ques_id = predict_ques_id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getThought() {
		return thought;
	}

	public void setThought(String thought) {
		this.thought = thought;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
}
