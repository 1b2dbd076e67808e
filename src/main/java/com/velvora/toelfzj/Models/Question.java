/*
 * Bundles a select_num string, a list of Mean entries and an is_right flag. These are filled by
 * the three-argument constructor or by setters, with no checks on any value.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable{

	//selection_text:[{key,value}]
	private String select_num;
	private List<Mean> selection_text;
	private boolean is_right;
	
	/**
	 * Stores the given list reference as is, so later changes to that list show through
	 * getSelection_text.
	 */
	public Question(String select_num, List<Mean> selection_text,
			boolean is_right) {
		super();
		this.select_num = select_num;
		this.selection_text = selection_text;
		this.is_right = is_right;
	}

	/**
	 * Leaves select_num and selection_text null and is_right false; callers must check the list
	 * before iterating it.
	 */
	public Question() {
		super();
	}


	public String getSelect_num() {
		return select_num;
	}

	public void setSelect_num(String select_num) {
		this.select_num = select_num;
	}

	public List<Mean> getSelection_text() {
		return selection_text;
	}

	public void setSelection_text(List<Mean> selection_text) {
		this.selection_text = selection_text;
	}

	public boolean isIs_right() {
		return is_right;
	}

	public void setIs_right(boolean is_right) {
		this.is_right = is_right;
	}

	@Override
	public String toString() {
		return "Question [select_num=" + select_num + ", selection_text="
				+ selection_text + ", is_right=" + is_right + "]";
	}

}
