/*
 * Three strings, city, month and num, each stored and returned unchanged. num is text, so it needs
 * parsing before any arithmetic.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeUserSeat implements Serializable {

	private String city;
	private String month;
	private String num;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
