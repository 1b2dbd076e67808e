/*
 * Adds to BaseBean a Data payload that pairs a total_page String with a list of
 * MyMessageDetailData. Neither level copies or checks what it holds.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class MyMessageDetailResponse extends BaseBean {

	/** One page of messages. */
	public static class Data implements java.io.Serializable {
		/**
		 * Held as a String, so any page arithmetic, such as comparing it with the current page,
		 * needs parsing by the caller.
		 */
		private String total_page;
		private List<MyMessageDetailData> list;

		public String getTotal_page() {
			return total_page;
		}

		public void setTotal_page(String total_page) {
			this.total_page = total_page;
		}

		public List<MyMessageDetailData> getList() {
			return list;
		}

		public void setList(List<MyMessageDetailData> list) {
			this.list = list;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
