/*
 * Describes one entry of HomeData's question_nums list: a type id, a question total and a finished
 * count, all Strings with plain accessors.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeQuestionNums implements Serializable{

	
	private static final long serialVersionUID = 7417242488912311994L;
	
	/**
	 * Kept as a String, so matching entries by type needs string equality, not ==.
	 */
	private String type_id;
	
	/** 题数*/
	private String question_total;
	
	/** 完成组数*/
	private String finish_num;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getQuestion_total() {
		return question_total;
	}

	public void setQuestion_total(String question_total) {
		this.question_total = question_total;
	}

	public String getFinish_num() {
		return finish_num;
	}

	public void setFinish_num(String finish_num) {
		this.finish_num = finish_num;
	}

	@Override
	public String toString() {
		return "HomeQuestionNums [type_id=" + type_id + ", question_total=" + question_total + ", finish_num="
				+ finish_num + "]";
	}
	
	
	
}
