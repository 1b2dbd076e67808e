/*
 * Task summary with listening and reading sections, day and task counts as Strings, and two int
 * values that read 0 when absent.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeTaskInfo implements Serializable{


	private static final long serialVersionUID = 6843312564410600000L;
	
	public HomeTaskInfo_info listening_data;
	
	public HomeTaskInfo_info reading_data;
	
	public String continuous_days;
	
	public String total_days;
	
	public String total_tasks;
	
	public String need_load_tasks;
	
	public int today_total_tasks;
	
	public int is_complete_all_tasks;
	
}
