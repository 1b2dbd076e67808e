/*
 * Carries one writing practice item as six String fields with getters and setters; follow_num is a
 * String, so any counting needs parsing by the caller.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class WritePracticeBean implements Serializable {

	private static final long serialVersionUID = 9198071943892157295L;

	private String question_id;
	private String mark;
	private String thought;
	private String question;
	private String label;
	private String follow_num;
	
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getThought() {
		return thought;
	}
	public void setThought(String thought) {
		this.thought = thought;
	}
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
	public String getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	/**
	 * Prints all six fields; unset ones appear as "null".
	 */
	@Override
	public String toString() {
		return "WritePracticeBean [question_id=" + question_id + ", mark="
				+ mark + ", thought=" + thought + ", question=" + question
				+ ", label=" + label + ", follow_num=" + follow_num + "]";
	}
	
	
	
}
