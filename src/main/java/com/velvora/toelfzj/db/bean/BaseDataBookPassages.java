/*
 * Maps one row of the book_passages table: a passage that groups the paragraphs sharing its
 * book_num and passage_id. Column-name constants serve query and cursor code, and the public
 * fields receive the values of one row.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * 书籍短文
 *
 */
public class BaseDataBookPassages implements Serializable {

	private static final long serialVersionUID = 445829165577920657L;

	public static final String TABLE_NAME = "book_passages";

	public static final String COLUMN_BOOK_NUM = "book_num"; // 书本（ID），外键,唯一的组合主键

	public static final String COLUMN_PASSAGE_ID = "passage_id";// 短文Id

	public static final String COLUMN_CLASSIFY_ID = "classify_id";// 书本大类别Id

	public static final String COLUMN_PASSAGE_TITLE = "passage_title";// 短文名称

	public static final String COLUMN_PASSAGE_TITLE_CN = "passage_title_cn";// 短文名称中文

	public static final String COLUMN_PASSAGE_NUM = "passage_num"; // 短文序号

	public static final String COLUMN_PASSAGE_TYPE = "passage_type";// 听力话题类型

	public static final String COLUMN_IMAGE_URL = "img_url";// 图片地址

	public static final String COLUMN_ANDROID_IMAGE_URL = "android_img_url";// 安卓图片地址

	public static final String COLUMN_IS_EPO = "";

	public static final String COLUMN_TIMESTAMP = "timestamp";// 时间戳

	/**
	 * Stored as a String, the same type as book_num in BaseDataBookParagraphs, so the two must be
	 * compared with equals rather than ==.
	 */
	public String book_num;//书籍的ID

	public int classify_id;//所属大类的这个ID

	public int passage_id;//每篇短文的ID

	public String passage_title;// 短文名称 例如：Listening I

	public String passage_title_cn;// 短文名称中文

	/**
	 * Ordinal among the passages of a book, separate from passage_id, which identifies the row.
	 */
	public int passage_num;// 短文序号

	public String passage_type;// 听力话题类型 

	public String img_url;// 图片地址 

	public String android_img_url;// 安卓图片地址 

	public int is_epo; //是否是EPO系列：1（二级）   2（一级）

	public String timestamp; // 时间戳

}
