/*
 * Response wrapper whose data holds a ZhuanTiData; toString delegates to it.
 */
package com.velvora.toelfzj.Models;

public class ZhuanTiResponse extends BaseBean {

	private ZhuanTiData data;

	public ZhuanTiData getData() {
		return data;
	}

	public void setData(ZhuanTiData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ZhuanTiResponse{" + "data=" + data + '}';
	}

}
