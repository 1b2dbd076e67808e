/*
 * BaseBean subclass carrying a HuodongData payload through getData and setData.
 */
package com.velvora.toelfzj.Models;

/**
 * 活动展示返回实体类
 */
public class HuodongResponse extends BaseBean{

	private static final long serialVersionUID = -4484891302369002596L;
	
	/**data内容*/
	private HuodongData data;

	public HuodongData getData() {
		return data;
	}

	public void setData(HuodongData data) {
		this.data = data;
	}

	/**
	 * Always returns the same fixed text, so logs never show the payload.
	 */
	@Override
	public String toString() {
		return "HuodongResponse []";
	}


	

	
	
}
