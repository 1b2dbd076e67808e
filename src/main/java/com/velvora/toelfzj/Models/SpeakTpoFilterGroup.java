/*
 * Names a group and holds its list of SpeakTpoFilterChild entries. Both values are reached through
 * plain getters and setters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class SpeakTpoFilterGroup implements Serializable{
	
	private static final long serialVersionUID = -285746482588662350L;
	private String groupName;
	private List<SpeakTpoFilterChild> list;
	
	public SpeakTpoFilterGroup() {
		super();
	}

	/**
	 * Sets only groupName, so list stays null until setList is called. Callers must check it
	 * before iterating.
	 */
	public SpeakTpoFilterGroup(String groupName) {
		super();
		this.groupName = groupName;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public List<SpeakTpoFilterChild> getList() {
		return list;
	}
	public void setList(List<SpeakTpoFilterChild> list) {
		this.list = list;
	}

	/**
	 * Nests each child's own toString inside the list's text.
	 */
	@Override
	public String toString() {
		return "SpeakTpoFilterGroup [groupName=" + groupName + ", list=" + list
				+ "]";
	}
	
}
