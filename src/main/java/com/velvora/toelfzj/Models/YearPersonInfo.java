package com.velvora.toelfzj.Models;

import java.io.Serializable;

// 年度报告 人员信息
public class YearPersonInfo implements Serializable {


	private static final long serialVersionUID = -8934218585368749240L;
	/**
	 * All values are strings, even counts and the accuracy rate, so arithmetic needs parsing
	 * first.
	 */
	public String nick_name; // 昵称
	public String user_number; // 用户排名
	public String word_num; // 词汇量
	public String topic_num; // 做题数量
	public String topic_accuracy; // 做题正确率
	public String listen_voices_num; // 筛选听力数量
	public String listen_voices_votes;// 挑选听力点赞数量
	public String reg_time; // 注册时间
	public String is_old; // 是否是老用户
	public String uid; // 用户id
	
	

	
}
