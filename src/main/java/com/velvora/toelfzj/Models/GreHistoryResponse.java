/*
 * Extends BaseBean with a list of GreHistory entries in data; toString prints the list, so each
 * entry's own toString appears inside it.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class GreHistoryResponse extends BaseBean {
	private static final long serialVersionUID = -86707535012562503L;

	private List<GreHistory> data;

	public List<GreHistory> getData() {
		return data;
	}

	public void setData(List<GreHistory> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GreHistoryResponse [data=" + data + "]";
	}
	
	

}
