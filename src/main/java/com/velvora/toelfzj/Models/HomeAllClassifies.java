/*
 * Carries one classified result row, a passage id, a paragraph id and two counts, with plain
 * getters and setters; HomeData holds a list of these as all_classifies.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeAllClassifies implements Serializable{

	 private static final long serialVersionUID = 6228194624168663859L;

	 private String passage_id;
	 private String paragraph_id;
	 /**
	  * The counts are Strings and stay null until set, and nothing checks right_num against total,
	  * so parse and null-check both before comparing them.
	  */
	 private String right_num;
	 private String total;
	 
	 
	 
	public String getPassage_id() {
		return passage_id;
	}
	public void setPassage_id(String passage_id) {
		this.passage_id = passage_id;
	}
	public String getParagraph_id() {
		return paragraph_id;
	}
	public void setParagraph_id(String paragraph_id) {
		this.paragraph_id = paragraph_id;
	}
	public String getRight_num() {
		return right_num;
	}
	public void setRight_num(String right_num) {
		this.right_num = right_num;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	 
	@Override
	public String toString() {
		return "HomeAllClassifies [passage_id=" + passage_id + ", paragraph_id=" + paragraph_id + ", right_num="
				+ right_num + ", total=" + total + "]";
	}
	 
	 
}
