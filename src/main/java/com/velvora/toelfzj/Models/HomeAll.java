/*
 * Serializable pair of strings, a question_type_id and its finish_num, with getters, setters and a
 * toString that prints both.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeAll implements Serializable{

	private static final long serialVersionUID = -2556260289703629551L;

	private String question_type_id;
	/**
	 * Kept as a string, so a count must be parsed before arithmetic, and null prints as null.
	 */
	private String finish_num;
	
	public String getQuestion_type_id() {
		return question_type_id;
	}
	public void setQuestion_type_id(String question_type_id) {
		this.question_type_id = question_type_id;
	}
	public String getFinish_num() {
		return finish_num;
	}
	public void setFinish_num(String finish_num) {
		this.finish_num = finish_num;
	}
	@Override
	public String toString() {
		return "HomeAll [question_type_id=" + question_type_id + ", finish_num=" + finish_num + "]";
	}

}
