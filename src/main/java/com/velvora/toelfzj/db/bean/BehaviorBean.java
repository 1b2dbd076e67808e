/*
 * Holds one behavior-tracking record for the t_behavior table: the user, the scene code, its
 * parameters and when it happened, all kept as strings.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * 保存页面的停留、结束时间、埋点
 * 
 * 
 */
public class BehaviorBean implements Serializable {

	private static final long serialVersionUID = 6376630998705444362L;

	public static final String TABLE_NAME = "t_behavior";

	public static final String COLUMN_ID = "";

	public static final String COLUMN_UID = "uid";// 用户id

	public static final String COLUMN_EVENT_CODE = "event_code";// 场景标识

	public static final String COLUMN_PARAMETERS = "parameters";// event_id
																// 场景唯一ID

	public static final String COLUMN_HAPPEN_TIME = "happen_time";


	public String uid;

	public String event_code;

	public String parameters;

	/**
	 * Kept as a String, so its format is whatever the writing code stores.
	 */
	public String happen_time;
}
