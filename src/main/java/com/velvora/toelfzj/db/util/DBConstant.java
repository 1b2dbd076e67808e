/*
 * Shared string codes used to record whether a question was answered correctly.
 */
package com.velvora.toelfzj.db.util;

public class DBConstant {
	// 题目的答题状态：Y对，N错
	public final static String QUESTION_STATUS_CORRECT = "Y";
	public final static String QUESTION_STATUS_ERROR = "N";

}
