/*
 * Records one wrongly answered question for a user, with the column names of its table; addTime is
 * kept as a String rather than a number.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

public class WrongQuestionBean implements Serializable {

	private static final long serialVersionUID = 904407323339165887L;
	
	public static final String TABLE_NAME = "t_wrong_question";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_QUESTIONID = "question_id";
	public static final String COLUMN_ADDTIME = "addTime";
	
	public int _id;
	public String uid;
	public String question_id;
	public String addTime;
}
