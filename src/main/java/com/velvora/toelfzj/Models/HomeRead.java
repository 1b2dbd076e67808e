/*
 * Holds the reading progress pair inside HomeProccess, mirroring HomeListen: a total count and a
 * practised count, both Strings that are neither parsed nor checked, so a caller must convert them
 * and handle null.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 主页 - data中的proccess中的read时的内容
 *
 */
public class HomeRead implements Serializable{

	private static final long serialVersionUID = 8253920366250878713L;

	/** 阅读总数*/
	private String total_num;
	
	/** 已经练习数*/
	private String practice_num;

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getPractice_num() {
		return practice_num;
	}

	public void setPractice_num(String practice_num) {
		this.practice_num = practice_num;
	}

	@Override
	public String toString() {
		return "HomeRead [total_num=" + total_num + ", practice_num=" + practice_num + "]";
	}
	
	
}
