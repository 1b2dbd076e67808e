/*
 * Holds four strings, zip, zip_md5, title and update_time, behind plain getters and setters.
 * Nothing in the class reads or compares them, so any checking of zip against zip_md5 happens
 * elsewhere.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class ReadOfflineBean implements Serializable{
	
	private static final long serialVersionUID = -595879480309983035L;
	private String zip;
	private String zip_md5;
	private String title;
	private String update_time;
	
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getZip_md5() {
		return zip_md5;
	}
	public void setZip_md5(String zip_md5) {
		this.zip_md5 = zip_md5;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
	/**
	 * Lists all four fields in declaration order, for logging.
	 */
	@Override
	public String toString() {
		return "ListenOfflineBean [zip=" + zip + ", zip_md5=" + zip_md5
				+ ", title=" + title + ", update_time=" + update_time + "]";
	}
	

}
