/*
 * A day's home message: the day, the message text, an image reference and a praise count.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeDailyMessage implements Serializable {

	private String today;
	private String message;
	private String home_img;
	/**
	 * praise_num is an int, unlike the string counts in the community models, so it starts at 0
	 * rather than null.
	 */
	private int praise_num;

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHome_img() {
		return home_img;
	}

	public void setHome_img(String home_img) {
		this.home_img = home_img;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}
}
