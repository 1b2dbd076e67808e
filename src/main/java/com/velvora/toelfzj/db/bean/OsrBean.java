/*
 * Holds one recording record: the user, the recording type, its parameters and its start and
 * finish times, all as strings.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * 存储录制栏目的录音记录
 * 
 * 
 */
public class OsrBean implements Serializable {

	private static final long serialVersionUID = -9198278392230013631L;

	public static final String TABLE_NAME = "";

	public static final String COLUMN_ID = "";

	public static final String COLUMN_UID  = "uid";//用户id

	/**
	 * A short code string, jzbd or skbd per the column comment, compared as text.
	 */
	public static final String COLUMN_TYPE  = "type";//类型：录制宝典=jzbd、说客宝典=skbd

	public static final String COLUMN_PARAMETERS  = "parameters";//录音参数
	
	public static final String COLUMN_START_TIME  = "start_time";//开始时间

	public static final String COLUMN_FINISH_TIME  = "finish_time";//完成时间
	
	public String uid;

	public String type;

	public String parameters;

	/**
	 * Start and finish are separate strings, so a record can carry a start time while finish_time
	 * is still null.
	 */
	public String start_time;
	
	public String finish_time;

	@Override
	public String toString() {
		// Joins all five fields for logging; unset fields print as null.
		return "OsrBean [uid=" + uid + ", type=" + type + ", parameters=" + parameters + ", start_time=" + start_time
				+ ", finish_time=" + finish_time + "]";
	}
	
	

}
