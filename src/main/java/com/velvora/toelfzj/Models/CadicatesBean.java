/*
 * One word entry of FilterWordData's candidates list: an int wid, the word, its phonetic and a
 * list of Mean entries.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CadicatesBean implements Serializable {

	/**
	 * Unlike the string fields, wid defaults to 0 rather than null.
	 */
	private int wid;
	private String word;
	private String phonetic;
	private List<Mean> means;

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

	public List<Mean> getMeans() {
		return means;
	}

	public void setMeans(List<Mean> means) {
		this.means = means;
	}
}
