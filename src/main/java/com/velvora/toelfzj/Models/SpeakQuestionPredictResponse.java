/*
 * Wraps a list of SpeakQuestionBean entries as data. It has a getter, a setter and a toString that
 * prints only that list.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class SpeakQuestionPredictResponse {

	private static final long serialVersionUID = 1814128681280825885L;
	private List<SpeakQuestionBean> data;

	public List<SpeakQuestionBean> getData() {
		return data;
	}

	public void setData(List<SpeakQuestionBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SpeakQuestionPredictResponse [data=" + data + "]";
	}

}
