/*
 * Response wrapper whose data holds a WritePracticeData; toString delegates to it.
 */
package com.velvora.toelfzj.Models;

public class WritePracticeResponse extends BaseBean {

	private static final long serialVersionUID = -9101368472169226645L;

	private WritePracticeData data;

	public WritePracticeData getData() {
		return data;
	}

	public void setData(WritePracticeData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WritePracticeResponse [data=" + data + "]";
	}
	
	
	
}
