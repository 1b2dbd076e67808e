/*
 * Extends BaseBean with a list of GreExpBean in data; its toString prints no field values, so
 * logging it shows none of the data.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class GreSpeakFilterResponse extends BaseBean {
    private static final long serialVersionUID = 1814128681280825885L;
    
	private List<GreExpBean> data;

	public List<GreExpBean> getData() {
		return data;
	}

	public void setData(List<GreExpBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GreSpeakFilterResponse []";
	}
	
}
