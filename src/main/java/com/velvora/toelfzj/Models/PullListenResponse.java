/*
 * Holds a success flag, a message and a list of PullListenBean entries; the list is null until
 * assigned.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

/**
 * 听力拉取 实体类
 *
 */
public class PullListenResponse implements Serializable{
	
	private static final long serialVersionUID = -2624572435158040484L;

	/**
	 * 是否成功
	 */
	public String is_success;
	
	/**
	 * 返回数据
	 */
	public List<PullListenBean> data;
	
	/**
	 * 详细信息
	 */
	public String msg;

}
