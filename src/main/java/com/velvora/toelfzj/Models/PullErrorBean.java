/*
 * Serializable record whose public fields are all Strings, including correct_num, so any count
 * must be parsed by the caller.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class PullErrorBean implements Serializable{

	private static final long serialVersionUID = 4686059128923907146L;
	
	/**
	 * 用户id
	 */
	public String user_id;

	/**
	 * 上传时间
	 */
	public String last_upload_time;

	public String correct_num;

	/**
	 * 设备ID
	 */
	public String device_id;

}
