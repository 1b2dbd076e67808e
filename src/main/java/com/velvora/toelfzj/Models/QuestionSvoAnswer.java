/*
 * Two public String fields can be set directly or through the two-argument constructor. The
 * no-argument constructor leaves both fields null.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**实体类，用于封装向服务器发送答案时，gson转换的数据（answer_type和answer_value）
 */
public class QuestionSvoAnswer implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 回答方式(1-文本,2-录音  等)
	 */
	public String answer_type;
	
	public String answer_value;

	public QuestionSvoAnswer() {
		super();
	}

	public QuestionSvoAnswer(String answer_type, String answer_value) {
		super();
		this.answer_type = answer_type;
		this.answer_value = answer_value;
	}
	
}
