/*
 * Maps each answer outcome to the fixed upper-case string returned by getStatus.
 */
package com.velvora.toelfzj.Models;

/**
 * 
 * 答题结果枚举
 *  
 */
public enum EnumAnswerResult {
	// 对
	RESULT_RIGHT("RIGHT"),
	// 错
	RESULT_WRONG("WRONG"),
	// 无
	RESULT_NONE("NONE");

	private String status;

	private EnumAnswerResult(String result) {
		this.status = result;
	}

	public String getStatus() {
		return status;
	}
}
