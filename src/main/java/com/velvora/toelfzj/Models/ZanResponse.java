/*
 * Response wrapper whose data holds a ZanData; toString delegates to it.
 */
package com.velvora.toelfzj.Models;

public class ZanResponse extends BaseBean {

	private static final long serialVersionUID = 8267116925101952127L;
	
	private ZanData data;

	public ZanData getData() {
		return data;
	}

	public void setData(ZanData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ZanResponse [data=" + data + "]";
	}

	
	
}
