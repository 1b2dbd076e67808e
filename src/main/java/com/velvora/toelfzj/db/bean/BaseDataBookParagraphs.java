/*
 * Maps one row of the book_paragraphs table. Column-name constants at the top serve query and
 * cursor code, and a public field per column holds the values of one loaded row. A paragraph
 * points to its book through book_num, to its passage through passage_id and to question rows
 * through paragraph_id. The same column names are used in book_passages and questions.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * 文章段落表
 *
 */
public class BaseDataBookParagraphs implements Serializable {

	private static final long serialVersionUID = 445829165577920657L;

	public static final String TABLE_NAME = "book_paragraphs";

	public static final String COLUMN_BOOK_NUM = "book_num"; // 书本（ID），外键,唯一的组合主键

	public static final String COLUMN_PASSAGE_ID = "passage_id";// 短文Id

	public static final String COLUMN_CLASSIFY_ID = "classify_id";//书本大类别（ID）

	public static final String COLUMN_PARAGRAPH_ID = "paragraph_id"; // 自增id

	public static final String COLUMN_PARAGRAPH_TITLE = "paragraph_title";// 段落名称 例如：E1 Recording 2：

	public static final String COLUMN_PARAGRAPH_TITLE_CN = "paragraph_title_cn";// 段落名称中文

	public static final String COLUMN_PARAGRAPH_NUM = "paragraph_num"; // 段落序号

	public static final String COLUMN_PARAGRAPH_CONTENT = "paragraph_content";// 段落详解

	public static final String COLUMN_LISTENING_TYPE = "listening_type";// 听力话题类型

	public static final String COLUMN_AUDIO_URL = "audio_url";// 音频地址

	public static final String COLUMN_IMAGE_URL = "img_url";// 图片地址

	public static final String COLUMN_ANDROID_IMAGE_URL = "android_img_url";// 图片地址

	public static final String COLUMN_IS_EPO = "";

	public static final String COLUMN_TIMESTAMP = "timestamp";// 时间戳
	
	public String book_num; //书本ID

	public int classify_id; //书本大类别ID

	public int passage_id;

	public String paragraph_title;// 段落文案

	public String paragraph_title_cn;// 段落文案中文

	public int paragraph_id;// 自增id

	/**
	 * Kept apart from paragraph_id: the id identifies the row, while this number gives the
	 * paragraph's place among its siblings.
	 */
	public int paragraph_num;// 段落序

	/**
	 * Readers must handle a null or empty value before showing it.
	 */
	public String paragraph_content; // 段落详解　可能为空

	public String listening_type;// 听力话题类型

	public String audio_url;// 音频地址

	public String img_url;// 图片地址

	/**
	 * Stored alongside img_url, so each row can carry a separate image address for Android.
	 */
	public String android_img_url;// 安卓图片地址

	public int is_epo; //是否是EPO系列：1（二级）   2（一级）

	public String timestamp; // 时间戳
}
