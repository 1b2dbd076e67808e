/*
 * Extends BaseBean with one ReleaseData payload, which stays null until setData is called.
 */
package com.velvora.toelfzj.Models;

public class ReleaseDataResponse extends BaseBean {
	
	private static final long serialVersionUID = -4462361573028301342L;
	
	private ReleaseData data;

	public ReleaseData getData() {
		return data;
	}

	public void setData(ReleaseData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ReleaseDataResponse [data=" + data + "]";
	}

	

}
