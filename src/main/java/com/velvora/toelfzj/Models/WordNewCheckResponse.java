/*
 * Response wrapper whose data holds a WordNewCheckData; toString prints "null" when data is unset.
 */
package com.velvora.toelfzj.Models;

public class WordNewCheckResponse extends BaseBean {

	private static final long serialVersionUID = 7718499797836295270L;

	private WordNewCheckData data;

	public WordNewCheckData getData() {
		return data;
	}

	public void setData(WordNewCheckData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WordNewCheckResponse [data=" + data + "]";
	}

}
