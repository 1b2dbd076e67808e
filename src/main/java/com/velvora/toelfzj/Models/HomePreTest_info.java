/*
 * One pre-test section, used for both reading and listening in HomePreTestInfo; its three values
 * are public Strings with no parsing or validation, and toString prints all of them.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomePreTest_info implements Serializable{


	private static final long serialVersionUID = 2369589146628109730L;
	
	public String need_pre_test;
	
	public String  test_progress_rate;
	
	public String time_limit_in_min;

	@Override
	public String toString() {
		return "HomePreTest_info [need_pre_test=" + need_pre_test + ", test_progress_rate=" + test_progress_rate
				+ ", time_limit_in_min=" + time_limit_in_min + "]";
	}
	
}
