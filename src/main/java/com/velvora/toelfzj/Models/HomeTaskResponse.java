/*
 * BaseBean subclass whose task payload sits in the public field data.
 */
package com.velvora.toelfzj.Models;

public class HomeTaskResponse extends BaseBean{

	private static final long serialVersionUID = -897192021450334540L;
	
	public HomeTaskData data;
	
}
