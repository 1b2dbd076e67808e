/*
 * Serializable holder of single overall, speaking and writing score strings plus a time string,
 * with getters, setters and a toString naming all four.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreExpYear implements Serializable{
    private static final long serialVersionUID = -1202819056012352482L;
    
    /**
     * Unlike the day and month classes, each score here is one String rather than a list, and a
     * time string takes the place of a date list.
     */
    private String overall_score;
	private String speaking_score;
	private String writing_score;
	private String time;
	
	public String getOverall_score() {
		return overall_score;
	}
	public void setOverall_score(String overall_score) {
		this.overall_score = overall_score;
	}
	public String getSpeaking_score() {
		return speaking_score;
	}
	public void setSpeaking_score(String speaking_score) {
		this.speaking_score = speaking_score;
	}
	public String getWriting_score() {
		return writing_score;
	}
	public void setWriting_score(String writing_score) {
		this.writing_score = writing_score;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	@Override
	public String toString() {
		return "GreExpYear [overall_score=" + overall_score + ", speaking_score=" + speaking_score
				+ ", writing_score=" + writing_score + ", time=" + time + "]";
	}
	
	
}
