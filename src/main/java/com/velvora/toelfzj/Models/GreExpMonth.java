/*
 * Serializable holder of a date list and three score lists (speaking, writing, overall), exposed
 * through getters and setters that assign and return the given list references unchanged.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GreExpMonth implements Serializable{
    /**
     * Fixed ID for Java serialization; changing it stops previously serialized instances from
     * being read back into this class.
     */
    private static final long serialVersionUID = -5359098440734396433L;
    
    /**
     * Typed as ArrayList, unlike the three score lists, so setDate needs that concrete class.
     */
    private ArrayList<String> date;
	private List<String> speaking_score;
	private List<String> writing_score;
	private List<String> overall_score;
	
	public ArrayList<String> getDate() {
		return date;
	}
	public void setDate(ArrayList<String> date) {
		this.date = date;
	}
	public List<String> getSpeaking_score() {
		return speaking_score;
	}
	public void setSpeaking_score(List<String> speaking_score) {
		this.speaking_score = speaking_score;
	}
	public List<String> getWriting_score() {
		return writing_score;
	}
	public void setWriting_score(List<String> writing_score) {
		this.writing_score = writing_score;
	}
	public List<String> getOverall_score() {
		return overall_score;
	}
	public void setOverall_score(List<String> overall_score) {
		this.overall_score = overall_score;
	}
	@Override
	public String toString() {
		return "GreExpMonth [date=" + date + ", speaking_score=" + speaking_score + ", writing_score=" + writing_score
				+ ", overall_score=" + overall_score + "]";
	}
	
	
}
