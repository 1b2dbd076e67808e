/*
 * Groups one update payload: a time string plus word, instance, meaning and question parts, each
 * its own type behind plain getters and setters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class WordNewData implements Serializable {

	private static final long serialVersionUID = 8183540107357134707L;

	private String update_time; // 更新时间
	private UpdateWord word;
	private UpdateWordInstance instance;
	private UpdateWordMeaning meaning;
	private UpdateWordQuestion question;

	public UpdateWord getWord() {
		return word;
	}

	public void setWord(UpdateWord word) {
		this.word = word;
	}

	public UpdateWordInstance getInstance() {
		return instance;
	}

	public void setInstance(UpdateWordInstance instance) {
		this.instance = instance;
	}

	public UpdateWordMeaning getMeaning() {
		return meaning;
	}

	public void setMeaning(UpdateWordMeaning meaning) {
		this.meaning = meaning;
	}

	public UpdateWordQuestion getQuestion() {
		return question;
	}

	public void setQuestion(UpdateWordQuestion question) {
		this.question = question;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Prints only update_time, so logs of this object, or of a WordNewResponse that holds it,
	 * leave out all four nested parts.
	 */
	@Override
	public String toString() {
		return "WordNewData [update_time=" + update_time + "]";
	}

}
