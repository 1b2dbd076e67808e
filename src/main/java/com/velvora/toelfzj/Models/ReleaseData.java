/*
 * Holds one list of ReleaseDetailData entries together with total_page. Because total_page is a
 * String, paging code must parse it before comparing it with a page number.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class ReleaseData implements Serializable {

	private static final long serialVersionUID = -6804477186129624787L;
	private List<ReleaseDetailData> list;
    private String total_page;
    
	public List<ReleaseDetailData> getList() {
		return list;
	}
	public void setList(List<ReleaseDetailData> list) {
		this.list = list;
	}
	public String getTotal_page() {
		return total_page;
	}
	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}
	@Override
	public String toString() {
		return "ReleaseData [list=" + list + ", total_page=" + total_page + "]";
	}
	
	
}
