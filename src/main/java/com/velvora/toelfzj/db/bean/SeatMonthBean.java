/*
 * Groups the SeatBean entries of one month under a month label. The constructor stores the given
 * list reference itself, so later changes to that list show through getList. Serialization
 * succeeds only if the list and each SeatBean are serializable.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 座位月份实体
 */
public class SeatMonthBean implements Serializable{

	private String month;
	
	private List<SeatBean> list;
	
	public SeatMonthBean(String month, List<SeatBean> list)
	{
		this.month = month;
		this.list = list;
	}
	
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public List<SeatBean> getList() {
		return list;
	}

	public void setList(List<SeatBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "SeatMonthBean [month=" + month + ", list=" + list + "]";
	}
	
}
