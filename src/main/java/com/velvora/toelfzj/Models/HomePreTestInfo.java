/*
 * Pairs the reading and listening pre-test sections with their upgrade-day strings, all as public
 * fields.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HomePreTestInfo implements Serializable{


	private static final long serialVersionUID = 4169257429924153474L;
	
	public HomePreTest_info reading_data;
	
	public HomePreTest_info listening_data;
	
	public String read_upgrade_days;
	
	public String listen_upgrade_days;

	/**
	 * Prints only the two nested sections; the upgrade-day strings are left out.
	 */
	@Override
	public String toString() {
		return "HomePreTestInfo [reading_data=" + reading_data + ", listening_data=" + listening_data + "]";
	}
	
}
