/*
 * Holds a success flag, a message and a list of PullReadBean entries; the list stays null until
 * assigned.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读拉取 实体类
 *
 */
public class PullReadResponse implements Serializable{
	
	private static final long serialVersionUID = -6319291275441184849L;

	/**
	 * 是否成功
	 */
	public String is_success;
	
	/**
	 * 返回数据
	 */
	public List<PullReadBean> data;
	
	/**
	 * 详细信息
	 */
	public String msg;

}
