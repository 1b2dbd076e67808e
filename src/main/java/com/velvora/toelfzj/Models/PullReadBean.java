/*
 * Public-field serializable record for one passage. Here right_num and total are strings, so any
 * ratio or comparison must be parsed and computed by the caller.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class PullReadBean implements Serializable{

	private static final long serialVersionUID = 4686059128923907146L;
	
	/**
	 * 用户id
	 */
	public String user_id;
	
	/**
	 * 上传时间
	 */
	public String last_upload_time;
	
	/**
	 * 阅读文章id
	 */
	public String passage_id;
	
	public String right_num;

	public String total;
	
	/**
	 * 设备ID
	 */
	public String device_id;

}
