/*
 * Response wrapper whose data holds a ZanListData; getData can return null.
 */
package com.velvora.toelfzj.Models;

public class ZanListResponse extends BaseBean {

	private static final long serialVersionUID = -4450646499448440996L;
	
	private ZanListData data;

	public ZanListData getData() {
		return data;
	}

	public void setData(ZanListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ZanListResponse [data=" + data + "]";
	}

	

}
