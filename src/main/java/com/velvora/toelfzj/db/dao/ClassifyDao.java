/*
 * Loads question-category lists from the question database: one JSON document stored under the key
 * 'classifies' in the dict table is parsed into ClassifyData, and the list for one section type is
 * returned.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ClassifyBean;
import com.velvora.toelfzj.Models.ClassifyData;
import com.velvora.toelfzj.db.QuestionDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDao {
	private SQLiteDatabase database;
    private QuestionDatabaseHelper helper;
    public ClassifyDao(Context context) {
    	helper = QuestionDatabaseHelper.getInstance(context);
    }
	
	/**
	 * Returns the list for "reading", "listening_lecture" or "listening_conversation". Any other
	 * type, a missing row or an empty value gives a new empty list, while a known type returns
	 * that ClassifyData field as it stands.
	 */
	public synchronized List<ClassifyBean> queryClassifies(String type) {
		List<ClassifyBean> classifyBeans = new ArrayList<ClassifyBean>();
        database = helper.getReadableDatabase();
		Cursor query = database.rawQuery("select * from dict where key='classifies'", null);
		String value = "";
		while (query.moveToNext()) {
			value = query.getString(query.getColumnIndex("value"));		
		}
		query.close();
		if(!TextUtils.isEmpty(value)){
			ClassifyData classifyData = JSON.parseObject(value, ClassifyData.class);
			if(classifyData != null){
				if("reading".equals(type)){
					classifyBeans = classifyData.reading;
				}else if("listening_lecture".equals(type)){
					classifyBeans = classifyData.listening_lecture;
				}else if("listening_conversation".equals(type)){
					classifyBeans = classifyData.listening_conversation;
				}
			}
		}
		return classifyBeans;
	}
}
