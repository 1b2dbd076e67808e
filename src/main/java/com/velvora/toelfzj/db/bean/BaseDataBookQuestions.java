/*
 * Holds one row of the questions table, plus answer state. The stored columns tie a question to
 * its passage and paragraph. The trailing fields selectedIndex, isAnswerCorrect and correctIndex
 * have no column constant and hold the user's answer while the question is worked.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书籍听力
 * 
 *
 */
public class BaseDataBookQuestions implements Serializable {

	private static final long serialVersionUID = 445829165577920657L;

	public static final String TABLE_NAME = "questions";

	public static final String COLUMN_ID = "";

	public static final String COLUMN_PARAGRAPH_ID = "paragraph_id";// 段落Id

	public static final String COLUMN_PASSAGE_ID = "passage_id";

	public static final String COLUMN_QUESTION = "question"; // 问题

	public static final String COLUMN_ANSWERS = "answers";// 选项

	public static final String COLUMN_ORDER = "order";// 答案选项

	public static final String COLUMN_STRUCTURE = "structure";// 默认"0"

	public static final String COLUMN_EXAPLAIN = "explain";// 解析

	public static final String COLUMN_RE_AUDIO_URL = "re_audio_url";// 播放录音地址（考试解析用）

	public static final String COLUMN_SUBJECT_ID = "subject_id";// 听说读写（暂时用不到）

	public static final String COLUMN_TYPE_ID = "type_id";// 题目类型（暂时用不到）

	public static final String COLUMN_DEFFICULT = "defficult";// 题目难度（暂时用不到）

	public static final String COLUMN_TPO_ID = "";

	public static final String COLUMN_IS_EPO = "";

	public static final String COLUMN_TIMESTAMP = "timestamp";// 时间戳

	public int id;//自增id

	public int passage_id;

	public int paragraph_id; // 段落序号

	public String question;// 问题

	public String answers;// 选项

	/**
	 * Meaning depends on ntype: normally a running order number, but for ntype 2 it holds the
	 * sorted result instead.
	 */
	public int order;// 连续排序数字(ntype=2时用来存储排序后结果)

	/**
	 * Per its comment, the last two digits are the question number and the digits before them the
	 * level. For example, 1203 gives structure / 100 = 12 as the level and structure % 100 = 3 as
	 * the question.
	 */
	public int structure;// 存储题目层次结构,层号后面的二位为题号,前面都为层号(ntype=2时用于存储是否为精听句子用:1表示精听句子)

	public String explain;// 解析

	public String re_audio_url;// 播放录音地址（考试解析用）

	public int subject_id; // 听说读写　　1:听力

	public int type_id;// 题型：91 理解概括（短对话）   92
						 // 42：解释技术目的    44:建立语篇图表   101：句意理解+主旨理解   103：听录音+替换词   112:观点、细节(对话)

	public int defficult; // 难度

	public int tpo_id;// 外键(一对多)：试卷所属TPOid

	public int is_epo; // 是否是EPO系列：1（二级）   2（一级）

	public String timestamp; // 时间戳

	/** 以下是听力特殊数据 **/
	public ArrayList<Integer> selectedIndex; // 选中的哪一项

	/**
	 * An int flag that stays 0 until the answering code assigns it.
	 */
	public int isAnswerCorrect; // 当前的答案是否正确

	/**
	 * Paired with selectedIndex: both are lists of option indices, and both stay null until
	 * something assigns them.
	 */
	public ArrayList<Integer> correctIndex;

	/**
	 * Leaves every int at 0 and every reference, including both index lists, null, so callers fill
	 * the fields after creating the object.
	 */
	public BaseDataBookQuestions() {

	}

	@Override
	public String toString() {
		// Builds a debug string of all fields. The index lists print through ArrayList.toString,
		// and unset references print as null.
		return "BaseDataBookQuestions [id=" + id +"" + tpo_id + ", passage_id=" + passage_id + ", paragraph_id="
				+ paragraph_id + ", question=" + question + ", answers=" + answers + ", order=" + order
				+ ", structure=" + structure + ", explain=" + explain + ", re_audio_url=" + re_audio_url
				+ ", subject_id=" + subject_id + ", type_id=" + type_id + ", defficult=" + defficult + "" + is_epo
				+ ", timestamp=" + timestamp + ", selectedIndex=" + selectedIndex + ", isAnswerCorrect="
				+ isAnswerCorrect + ", correctIndex=" + correctIndex + "]";
	}
	
	
}
