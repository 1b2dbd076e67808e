/*
 * Describes one reading-category row with its progress counts, and is Serializable so an instance
 * can be passed whole. The counts question_total, finish_num and right_num are held as Strings, so
 * they must be parsed before any arithmetic.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

public class ReadingCategoryBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = -9198278392230013631L;

	public static final String TABLE_NAME = "t_reading_category";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_NAME_EN = "name_en";
	public static final String COLUMN_TYPE_ID = "type_id";
	public static final String COLUMN_QUESTION_TOTAL = "question_total";
	public static final String COLUMN_FINISH_NUM = "finish_num";
	public static final String COLUMN_POSITION = "position";
	public static final String COLUMN_RIGHT_NUM = "right_num";

	public String id;
	public String uid;
	public String name;
	public String name_en;
	/**
	 * question_num and the section fields have no COLUMN_ constant in this class.
	 */
	public String question_num;
	public String section;
	public String section_en;
	public String sectionid;

	public String question_total;
	public String finish_num;
	public String right_num;
	public String position;

}
