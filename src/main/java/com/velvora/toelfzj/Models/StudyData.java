/*
 * Groups four StudyInfo values, one each for word, reading, speaking and listening, into one
 * serializable object. The values are filled together by the four-argument constructor or one by
 * one through setters. Nothing is checked or derived.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class StudyData implements Serializable{
	private StudyInfo word_info;
	private StudyInfo reading_info;
	private StudyInfo speaking_info;
	private StudyInfo listening_info;
	
	/**
	 * Leaves all four parts null. The getters pass null through, so callers check each part before
	 * use.
	 */
	public StudyData() {
		super();
	}

	/**
	 * Arguments go in word, reading, speaking, listening order. All four share the type StudyInfo,
	 * so swapping two still compiles and puts them in the wrong fields.
	 */
	public StudyData(StudyInfo word_info, StudyInfo reading_info,
			StudyInfo speaking_info, StudyInfo listening_info) {
		super();
		this.word_info = word_info;
		this.reading_info = reading_info;
		this.speaking_info = speaking_info;
		this.listening_info = listening_info;
	}

	public StudyInfo getWord_info() {
		return word_info;
	}

	public void setWord_info(StudyInfo word_info) {
		this.word_info = word_info;
	}

	public StudyInfo getReading_info() {
		return reading_info;
	}

	public void setReading_info(StudyInfo reading_info) {
		this.reading_info = reading_info;
	}

	public StudyInfo getSpeaking_info() {
		return speaking_info;
	}

	public void setSpeaking_info(StudyInfo speaking_info) {
		this.speaking_info = speaking_info;
	}

	public StudyInfo getListening_info() {
		return listening_info;
	}

	public void setListening_info(StudyInfo listening_info) {
		this.listening_info = listening_info;
	}

	/**
	 * Nests each StudyInfo's own toString, so the text depends on that class.
	 */
	@Override
	public String toString() {
		return "StudyData [word_info=" + word_info + ", reading_info="
				+ reading_info + ", speaking_info=" + speaking_info
				+ ", listening_info=" + listening_info + "]";
	}
	
}
