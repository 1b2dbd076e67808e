/*
 * Serializable bean for one vocabulary word: a numeric id, its spelling and phonetic text, a
 * passed flag, a question type, and lists of Mean, Instance and Question objects.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class WordBean implements Serializable {

	private int wid;
	private String word;
	private String phonetic;
	/**
	 * The boolean getter is named isIs_passed, built from the field name is_passed, and the setter
	 * is setIs_passed; callers must use those names.
	 */
	private boolean is_passed;
	private int question_type;
	/**
	 * All three lists are null until they are set; nothing here supplies an empty list by default.
	 */
	private List<Mean> means;
	private List<Instance> instances;
	private List<Question> questions;

	public int getWid() {
		return wid;
	}

	public void setWid(int wid) {
		this.wid = wid;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public boolean isIs_passed() {
		return is_passed;
	}

	public void setIs_passed(boolean is_passed) {
		this.is_passed = is_passed;
	}

	public int getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(int question_type) {
		this.question_type = question_type;
	}

	public List<Mean> getMeans() {
		return means;
	}

	public void setMeans(List<Mean> means) {
		this.means = means;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
}
