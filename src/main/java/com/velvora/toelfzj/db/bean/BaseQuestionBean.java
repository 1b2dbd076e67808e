/*
 * Column-name constants shared by question tables, with BaseColumns adding the standard _ID and
 * _COUNT names.
 */
package com.velvora.toelfzj.db.bean;

import android.provider.BaseColumns;

public class BaseQuestionBean implements BaseColumns{
	
	public static final String TPO_ID = "";

	public static final String PASSAGE_ID ="passage_id";  //阅读的文章ID
	
	public static final String PARAGRAPH_ID = "paragraph_id";// 书籍的话题ID
}
