/*
 * Serializable pair of a long add_time and a list of GreSpeakListBean entries; toString prints
 * add_time only and leaves the list out.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class GreSpeakListData implements Serializable{
	private static final long serialVersionUID = -8099128072300971048L;
	
	/**
	 * Primitive long, so an absent value reads as 0.
	 */
	private long add_time;
	private List<GreSpeakListBean> list;
	
	public long getAdd_time() {
		return add_time;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public List<GreSpeakListBean> getList() {
		return list;
	}
	public void setList(List<GreSpeakListBean> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "GreSpeakListData [add_time=" + add_time + "]";
	}
	
	
}
