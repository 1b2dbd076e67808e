/*
 * Holds the daily-practice figures for the weak-item and improvement sets, which HomeData exposes
 * through getDaily. Finished and total counts are Strings, while the targets and the random flag
 * are ints. The two kinds behave differently when a value never arrives: the Strings stay null and
 * the ints stay 0.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 主页 - data中的daily中的内容
 *
 */
public class HomeDaily implements Serializable{

	/**
	 * Fixed id for Java serialization; changing it, or switching a field between String and int,
	 * stops older serialized copies from being read.
	 */
	private static final long serialVersionUID = -2769328283714711385L;

	/** 完成的弱项数*/ 
	private String weak_finish_num;
	
	/** 完成的提升数*/ 
	private String implove_finish_num;
	
	/** 弱项专项数(题数) */ 
	private String weak_num;
	
	/** 提升专项数(题数) */ 
	private String implove_num;
	
	/** 弱项目标*/ 
	private int weak_aim_num;
	
	/** 提升目标*/ 
	private int implove_aim_num;
	
	/** 是否随机 */ 
	private int is_rand;

	public String getWeak_num() {
		return weak_num;
	}

	public void setWeak_num(String weak_num) {
		this.weak_num = weak_num;
	}

	public String getImplove_num() {
		return implove_num;
	}

	public void setImplove_num(String implove_num) {
		this.implove_num = implove_num;
	}

	public int getWeak_aim_num() {
		return weak_aim_num;
	}

	public void setWeak_aim_num(int weak_aim_num) {
		this.weak_aim_num = weak_aim_num;
	}

	public int getImplove_aim_num() {
		return implove_aim_num;
	}

	public void setImplove_aim_num(int implove_aim_num) {
		this.implove_aim_num = implove_aim_num;
	}

	/**
	 * Returns the raw int flag with no range check; an instance whose flag was never set reports
	 * 0.
	 */
	public int getIs_rand() {
		return is_rand;
	}

	public void setIs_rand(int is_rand) {
		this.is_rand = is_rand;
	}

	public String getWeak_finish_num() {
		return weak_finish_num;
	}

	public void setWeak_finish_num(String weak_finish_num) {
		this.weak_finish_num = weak_finish_num;
	}

	public String getImplove_finish_num() {
		return implove_finish_num;
	}

	public void setImplove_finish_num(String implove_finish_num) {
		this.implove_finish_num = implove_finish_num;
	}

	@Override
	public String toString() {
		return "HomeDaily [weak_num=" + weak_num + ", implove_num=" + implove_num + ", weak_aim_num=" + weak_aim_num
				+ ", implove_aim_num=" + implove_aim_num + ", is_rand=" + is_rand + ", weak_finish_num="
				+ weak_finish_num + ", implove_finish_num=" + implove_finish_num + "]";
	}
	
	
}
