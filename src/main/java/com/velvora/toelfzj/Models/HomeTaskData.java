/*
 * Task payload of HomeTaskResponse: a device id, a task list, a task summary and pre-test info,
 * all as public fields.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class HomeTaskData implements Serializable{


	private static final long serialVersionUID = -6598292981272674493L;
	
	public String last_update_device_id;
	
	public List<TaskBean> tasks;
	
	public HomeTaskInfo task_data;
	
	public HomePreTestInfo pre_test_data;
}
