/*
 * Extends BaseBean with a single GreExpData payload held in data; toString prints only that
 * payload.
 */
package com.velvora.toelfzj.Models;

public class GreExpResponse extends BaseBean {
	private static final long serialVersionUID = 8598044087731360997L;
	
	private GreExpData data;

	public GreExpData getData() {
		return data;
	}

	public void setData(GreExpData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GreExpResponse [data=" + data + "]";
	}

	
}
