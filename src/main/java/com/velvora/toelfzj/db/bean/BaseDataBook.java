/*
 * Holds one row of the book table as public fields, with the table and column names kept as
 * constants so database code can build queries and read cursors without repeating literals.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * 书语听力
 *
 */
public class BaseDataBook implements Serializable {

	private static final long serialVersionUID = 445829165577920657L;

	public static final String TABLE_NAME = "book";

	public static final String COLUMN_ID = "";

	public static final String COLUMN_BOOK_TITLE = "book_title";

	public static final String COLUMN_IS_EPO = "";

	public static final String COLUMN_TIMESTAMP = "timestamp";

	public int id; //自增长id

	public String book_title;//书本题目

	public int is_epo; //是否是EPO系列：1（二级）   2（一级）

	public String timestamp;// 时间戳
}
