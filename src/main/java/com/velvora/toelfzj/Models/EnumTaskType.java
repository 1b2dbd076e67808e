/*
 * Pairs each daily task kind with the type string that identifies it and a drawable resource id
 * for its icon. Practice kinds, wrong-answer review kinds and status entries share the enum, and
 * the five entries from TODAY_TASK_COMPLETE onward carry 0 in place of an icon. getResIdByName
 * turns an incoming type string into an icon id and falls back to the TASK_TYPE_FANTING icon.
 */
package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.R;

/**
 * 
 * 每日任务枚举类
 *  
 */
public enum EnumTaskType {
	/** 泛听 */
	TASK_TYPE_FANTING("LISTENING_EXTENSIVE",R.drawable.task_icon_fanting),
	/** 精听*/
	TASK_TYPE_JINGTING("LISTENING_INTENSIVE", R.drawable.task_icon_jingting),
	/** TPO真题-听力 */
	TASK_TYPE_LISTEN_TPO("LISTENING_REAL", R.drawable.task_icon_listen_tpo),
	/** NIU模考-听力  */
	TASK_TYPE_LISTEN_NIU("LISTENING_TEST", R.drawable.task_icon_listen_niu),
	/** 泛读 */
	TASK_TYPE_FANDU("READING_EXTENSIVE", R.drawable.task_icon_fandu),	
	/** 精读 */
	TASK_TYPE_JINGDU("READING_INTENSIVE", R.drawable.task_icon_jingdu),
	/** TPO真题-阅读  */
	TASK_TYPE_READ_TPO("READING_REAL", R.drawable.task_icon_read_tpo),
	/** NIU模考-阅读  */
	TASK_TYPE_READ_NIU("READING_TEST", R.drawable.task_icon_read_niu),
	/** 语法 */
	TASK_TYPE_READ_GRAMMAR("READING_GRAMMAR", R.drawable.task_icon_read_grammar),
	/** 学科知识  */
	TASK_TYPE_XUEKE("KNOWLEDGE", R.drawable.task_icon_xueke),
	/** 背单词 */
	TASK_TYPE_WORD("WORD", R.drawable.task_icon_word),
	
	/** 语法错题  */
	TASK_TYPE_ERROR_GRAMMAR("READING_GRAMMAR_WRONG", R.drawable.task_icon_read_grammar),
	
	/** 错题复习  */
	TASK_TYPE_ERROR_FANDU("READING_EXTENSIVE_WRONG", R.drawable.task_icon_fandu),	
	/**
	 * These review entries reuse the icons of their practice counterparts, and both listening
	 * review entries share task_icon_jingting.
	 */
	TASK_TYPE_ERROR_JINGDU("READING_INTENSIVE_WRONG", R.drawable.task_icon_jingdu),
	TASK_TYPE_ERROR_JINGTING("LISTENING_INTENSIVE_WRONG", R.drawable.task_icon_jingting),
	TASK_TYPE_ERROR_LISTENING("LISTENING_REAL_WRONG",R.drawable.task_icon_jingting),
	TASK_TYPE_ERROR_READ_TPO("READING_REAL_WRONG", R.drawable.task_icon_read_tpo),
	
	/** 今日任务完成  */
	TODAY_TASK_COMPLETE("TODAY_TASK_COMPLETE", 0),    
			
	/** 阅读单词，句型，特点文章 更新 */
	TASK_READ_UPDATE("READING_PROMOTION", 0),
	/** 阅读颁发称号，里程碑阶段结束 */
	TASK_READ_CUSTOMS("READING_CARNET", 0),
	
	/** 听力单词，句型，特点文章 更新 */
	TASK_LISTEN_UPDATE("LISTENING_PROMOTION", 0),
	/** 听力颁发称号，里程碑阶段结束 */
	TASK_LISTEN_CUSTOMS("LISTENING_CARNET", 0);
	
	private String typeName;
	private int resId;

	private EnumTaskType(String name, int resId) {
		this.typeName = name;
		this.resId = resId;
	}

	public String getTypeName() {
		return typeName;
	}
	
	public int getResId() {
		return resId;
	}
	
	/**
	 * Compares name with the type string of the first eighteen constants in declaration order and
	 * returns the icon id of the first match. The four PROMOTION and CARNET entries are not
	 * tested, so "LISTENING_PROMOTION" yields task_icon_fanting rather than 0, as do unknown
	 * strings and null, since equals(null) is false. Example: "READING_REAL_WRONG" returns
	 * task_icon_read_tpo, and "TODAY_TASK_COMPLETE" returns 0. Matching is exact and
	 * case-sensitive, so "reading_real" also falls back.
	 */
	public static int getResIdByName(String name){
		return TASK_TYPE_FANTING.getTypeName().equals(name)?TASK_TYPE_FANTING.getResId()
				:TASK_TYPE_JINGTING.getTypeName().equals(name)?TASK_TYPE_JINGTING.getResId()
				:TASK_TYPE_LISTEN_TPO.getTypeName().equals(name)?TASK_TYPE_LISTEN_TPO.getResId()
				:TASK_TYPE_LISTEN_NIU.getTypeName().equals(name)?TASK_TYPE_LISTEN_NIU.getResId()
				:TASK_TYPE_FANDU.getTypeName().equals(name)?TASK_TYPE_FANDU.getResId()
				:TASK_TYPE_JINGDU.getTypeName().equals(name)?TASK_TYPE_JINGDU.getResId()
				:TASK_TYPE_READ_TPO.getTypeName().equals(name)?TASK_TYPE_READ_TPO.getResId()
				:TASK_TYPE_READ_NIU.getTypeName().equals(name)?TASK_TYPE_READ_NIU.getResId()
				:TASK_TYPE_READ_GRAMMAR.getTypeName().equals(name)?TASK_TYPE_READ_GRAMMAR.getResId()
				:TASK_TYPE_XUEKE.getTypeName().equals(name)?TASK_TYPE_XUEKE.getResId()
				:TASK_TYPE_WORD.getTypeName().equals(name)?TASK_TYPE_WORD.getResId()
				:TASK_TYPE_ERROR_GRAMMAR.getTypeName().equals(name)?TASK_TYPE_ERROR_GRAMMAR.getResId()
				:TASK_TYPE_ERROR_FANDU.getTypeName().equals(name)?TASK_TYPE_ERROR_FANDU.getResId()
						:TASK_TYPE_ERROR_JINGDU.getTypeName().equals(name)?TASK_TYPE_ERROR_JINGDU.getResId()
								:TASK_TYPE_ERROR_JINGTING.getTypeName().equals(name)?TASK_TYPE_ERROR_JINGTING.getResId()
										:TASK_TYPE_ERROR_LISTENING.getTypeName().equals(name)?TASK_TYPE_ERROR_LISTENING.getResId()
												:TASK_TYPE_ERROR_READ_TPO.getTypeName().equals(name)?TASK_TYPE_ERROR_READ_TPO.getResId()
						:TODAY_TASK_COMPLETE.getTypeName().equals(name)?TODAY_TASK_COMPLETE.getResId()
				:TASK_TYPE_FANTING.getResId();
	}

}
