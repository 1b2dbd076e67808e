/*
 * A BaseBean reply whose data is one HomeData.
 */
package com.velvora.toelfzj.Models;

public class HomeResponse extends BaseBean {

	private HomeData data;

	public HomeData getData() {
		return data;
	}

	public void setData(HomeData data) {
		this.data = data;
	}
}
