/*
 * Bundles an int type, a list of strings and a course flag into one object, set together by the
 * only constructor and changeable afterwards through setters. It is not Serializable, and it keeps
 * the passed list reference without copying it.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class HomeListEvent {
	
	private int type;
	private List<String> jijingList;
	private boolean isHaveCourse;
	
	public HomeListEvent(int type, List<String> jijingList, boolean isHaveCourse){
		this.type = type;
		this.jijingList = jijingList;
		this.isHaveCourse = isHaveCourse;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public List<String> getJijingList() {
		return jijingList;
	}
	public void setJijingList(List<String> jijingList) {
		this.jijingList = jijingList;
	}
	
	public boolean isHaveCourse() {
		return isHaveCourse;
	}
	
	public void setHaveCourse(boolean isHaveCourse) {
		this.isHaveCourse = isHaveCourse;
	}
	
	
}
