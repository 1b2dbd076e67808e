/*
 * Holds a success flag, one PullErrorBean and a message as public fields, with no methods or
 * checks.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 记忆错题数拉取 实体类
 *
 */
public class PullErrorResponse implements Serializable{
	
	private static final long serialVersionUID = -2624572435158040484L;

	/**
	 * 是否成功
	 */
	public String is_success;
	
	/**
	 * 返回数据
	 */
	public PullErrorBean data;
	
	/**
	 * 详细信息
	 */
	public String msg;

}
