/*
 * Serializable node that groups, under one type_id and name, a list of GreExpPublish items plus
 * GreExpDay, GreExpMonth and GreExpYear score holders. Setters store the given objects directly,
 * and toString nests each child's own toString.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class GreExpType implements Serializable{

	private static final long serialVersionUID = 7339584286255899454L;

	private String type_id;
	private String name;
	private List<GreExpPublish> publish;
	/**
	 * The day and month children hold lists of scores, while the year child holds single score
	 * strings and a time string.
	 */
	private GreExpDay day;
	private GreExpMonth month;
	private GreExpYear year;
	
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<GreExpPublish> getPublish() {
		return publish;
	}
	public void setPublish(List<GreExpPublish> publish) {
		this.publish = publish;
	}
	public GreExpDay getDay() {
		return day;
	}
	public void setDay(GreExpDay day) {
		this.day = day;
	}
	public GreExpMonth getMonth() {
		return month;
	}
	public void setMonth(GreExpMonth month) {
		this.month = month;
	}
	public GreExpYear getYear() {
		return year;
	}
	public void setYear(GreExpYear year) {
		this.year = year;
	}
	@Override
	public String toString() {
		return "GreExpType [type_id=" + type_id + ", name=" + name + ", publish=" + publish + ", day=" + day
				+ ", month=" + month + ", year=" + year + "]";
	}
	
	
}
