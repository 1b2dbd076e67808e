/*
 * Serializable bean for a word group being studied: its id, int status, total and passed counts,
 * its WordBean list, and known_words and new_words values.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class WordStudyingData implements Serializable {

	private String wguid;
	private int status;
	/**
	 * Unlike WordGroupBean, total and passed are ints here, so they read 0 when never set.
	 */
	private int total;
	private int passed;
	private List<WordBean> words;
	/**
	 * known_words and new_words stay Strings even though the counts above are ints.
	 */
	private String known_words;
	private String new_words;

	public String getWguid() {
		return wguid;
	}

	public void setWguid(String wguid) {
		this.wguid = wguid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPassed() {
		return passed;
	}

	public void setPassed(int passed) {
		this.passed = passed;
	}

	public List<WordBean> getWords() {
		return words;
	}

	public void setWords(List<WordBean> words) {
		this.words = words;
	}

	public String getKnown_words() {
		return known_words;
	}

	public void setKnown_words(String known_words) {
		this.known_words = known_words;
	}

	public String getNew_words() {
		return new_words;
	}

	public void setNew_words(String new_words) {
		this.new_words = new_words;
	}
}
