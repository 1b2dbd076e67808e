/*
 * Response wrapper whose data holds a WordNewData; toString delegates to it.
 */
package com.velvora.toelfzj.Models;

public class WordNewResponse extends BaseBean {

	private static final long serialVersionUID = -7679525701535739688L;

	private WordNewData data;

	public WordNewData getData() {
		return data;
	}

	public void setData(WordNewData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WordNewResponse [data=" + data + "]";
	}

}
