/*
 * Lists question kinds, each paired with a string equal to its constant name without the TYPE_
 * prefix, returned by getType.
 */
package com.velvora.toelfzj.Models;

/**
 * 
 * 题目类型枚举
 *  
 */
public enum EnumQuestionType {
	/** 阅读简单题/两个选择 */
	TYPE_READING_SIMPLE_CHOICE("READING_SIMPLE_CHOICE"),
	/** 阅读语法题/单选 */
	TYPE_READING_GRAMMAR_CHOICE("READING_GRAMMAR_CHOICE"),
	/** 阅读主旨题/单选 */
	TYPE_READING_TOPIC_CHOICE("READING_TOPIC_CHOICE"),
	/** 阅读找主谓宾/填空 */
	TYPE_READING_FIND_SVO("READING_FIND_SVO"),
	/** 阅读翻译/填空 */
	TYPE_READING_TRANSLATION("READING_TRANSLATION"),
	/** 阅读背单词/选择 */
	TYPE_READING_WORDS("READING_WORDS"),

	/** 听力简单题/填空 */
	TYPE_LISTENING_SIMPLE_CHOICE("LISTENING_SIMPLE_CHOICE"),
	/** 听力复述题/单选、多选混合 */
	TYPE_LISTENING_REVIEW_CHOICE("LISTENING_REVIEW_CHOICE"),
	/** 听力翻译/单选 */
	TYPE_LISTENING_TRANSLATION_CHOICE("LISTENING_TRANSLATION_CHOICE"),
	/** 听力找单词/单选 */
	TYPE_LISTENING_WORD_CHOICE("LISTENING_WORD_CHOICE"),
	/** 听力找单词/单选 多词*/
	TYPE_LISTENING_WORD_CHOICE_GROUP("LISTENING_WORD_CHOICE_GROUP"),
	/** 听力填空/填空 */
	TYPE_LISTENING_GAP_FILLING("LISTENING_GAP_FILLING"),
	/** 泛听 */
	TYPE_LISTENING_EXTENSIVE("LISTENING_EXTENSIVE"),
	/** 听力语序/排序 */
	TYPE_LISTENING_SORTING("LISTENING_SORTING"),
	/** 听力复述语序/排序 */
	TYPE_LISTENING_REVIEW_SORTING("LISTENING_REVIEW_SORTING");

	private String type;

	private EnumQuestionType(String type) {
		this.type = type;
	}

	/**
	 * No lookup from string back to constant is defined here; matching an incoming string means
	 * comparing it with getType of each constant, and equals is case-sensitive.
	 */
	public String getType() {
		return type;
	}

}
