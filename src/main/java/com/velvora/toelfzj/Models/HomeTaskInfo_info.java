/*
 * One level-progress section of HomeTaskInfo, used for both listening and reading; all seven
 * values are public, unvalidated Strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomeTaskInfo_info implements Serializable{


	private static final long serialVersionUID = 305924669539299120L;
	
	public String level;
	
	public String level_days;
	
	public String complete_level_tasks;
	
	public String level_correct_rate;
	
	public String level_expected_upgrade_days;
	
	public String period_expected_upgrade_days;
	
	public String is_clear_all;
	
}
