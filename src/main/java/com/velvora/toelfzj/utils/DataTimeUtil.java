/*
 * Caches three lists of timestamp records for passages, paragraphs and questions, each as Gson
 * JSON in its own preference file and key through PrefsUtil. Each setter replaces the whole stored
 * list, and each getter parses it back into a list of string-keyed maps. isNeedUpdate then scans
 * such a list for one record id and reports whether the stored timestamp is newer than the
 * caller's. The three setter/getter pairs differ only in the file and key constants they use.
 */
package com.velvora.toelfzj.utils;

import com.velvora.baselib.util.PrefsUtil;
import android.content.Context;
import android.text.TextUtils;

import com.velvora.toelfzj.Models.DataTimeQueryBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataTimeUtil {
	
	/** 文章**/
	public static final String DATA_TIME_PASSAGE_FILE = "data_time_passage_file";
	public static final String DATA_TIME_PASSAGE_KEY = "data_time_passage_key";
	
	/** 段落**/
	public static final String DATA_TIME_PARAGRAPH_FILE = "data_time_paragraph_file";
	public static final String DATA_TIME_PARAGRAPH_KEY = "data_time_paragraph_key";
	
	/** 问题**/
	public static final String DATA_TIME_QUESTION_FILE = "data_time_question_file";
	public static final String DATA_TIME_QUESTION_KEY = "data_time_question_key";
	
	/**
	 * Serializes the entire list and overwrites whatever was stored before; nothing is merged.
	 */
	public static void setDataTimePassage(Context context,List<Map<String,Object>> dataList){
		Gson gson = new Gson();
		String json = gson.toJson(dataList);
		PrefsUtil.putString(context, DATA_TIME_PASSAGE_FILE, DATA_TIME_PASSAGE_KEY, json);
		
	}
	
	public static void setDataTimeParagraph(Context context,List<Map<String,Object>> dataList){
		Gson gson = new Gson();
		String json = gson.toJson(dataList);
		PrefsUtil.putString(context, DATA_TIME_PARAGRAPH_FILE, DATA_TIME_PARAGRAPH_KEY, json);
	}
	
	public static void setDataTimeQuestion(Context context,List<Map<String,Object>> dataList){
		Gson gson = new Gson();
		String json = gson.toJson(dataList);
		PrefsUtil.putString(context, DATA_TIME_QUESTION_FILE, DATA_TIME_QUESTION_KEY, json);
	}

	/**
	 * Returns an empty list when nothing is stored or the JSON fails to parse, so callers never
	 * have to handle a missing cache. Gson decodes values as strings, numbers, booleans, lists or
	 * maps, so a numeric field comes back as a Double.
	 */
	public static List<Map<String,Object>> getDataTimePassage(Context context){
		String json = PrefsUtil.getString(context, DATA_TIME_PASSAGE_FILE, DATA_TIME_PASSAGE_KEY, "");
		List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
		try {
			if(!TextUtils.isEmpty(json)){
				Gson gson = new Gson();
				dataList = gson.fromJson(json, new TypeToken<List<Map<String,Object>>>(){}.getType());
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return dataList;
	}
	
	public static List<Map<String,Object>> getDataTimeParagraph(Context context){
		String json = PrefsUtil.getString(context, DATA_TIME_PARAGRAPH_FILE, DATA_TIME_PARAGRAPH_KEY, "");
		List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
		try {
			if(!TextUtils.isEmpty(json)){
				Gson gson = new Gson();
				dataList = gson.fromJson(json, new TypeToken<List<Map<String,Object>>>(){}.getType());
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return dataList;
	}
	
	public static List<Map<String,Object>> getDataTimeQuestion(Context context){
		String json = PrefsUtil.getString(context, DATA_TIME_QUESTION_FILE, DATA_TIME_QUESTION_KEY, "");
		List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
		try {
			if(!TextUtils.isEmpty(json)){
				Gson gson = new Gson();
				dataList = gson.fromJson(json, new TypeToken<List<Map<String,Object>>>(){}.getType());
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return dataList;
	}
	
	/**
	 * The kind picks the id field: "k_passage" reads passage_id, "k_paragraph" reads paragraph_id
	 * and "k_question" reads type_id; any other kind leaves the id as "", which only an id of ""
	 * matches. The first record with a matching id and a later stored timestamp wins: with time
	 * "100" and stored "200", "100".compareToIgnoreCase("200") is below zero, so the bean reports
	 * true with "200". Comparison is by characters rather than by number, so "9" counts as later
	 * than "10". With no such record the bean is returned with its default values.
	 */
	public static DataTimeQueryBean isNeedUpdate(List<Map<String,Object>> dataList,String kind,String id,String time){
		DataTimeQueryBean bean = new DataTimeQueryBean();
		for(Map<String,Object> map : dataList){
			String map_id = "";
			if("k_passage".equals(kind)){
				map_id = (String) map.get("passage_id");
			}else if("k_paragraph".equals(kind)){
				map_id = (String) map.get("paragraph_id");
			}else if("k_question".equals(kind)){
				map_id = (String) map.get("type_id");
			}
			String map_time = (String) map.get("timestamp");
			if(id.equals(map_id) && time.compareToIgnoreCase(map_time)<0){
				bean.setNeedUpdate(true);
				bean.setTimestamp(map_time);
				return bean;
			}
		}
		return bean;
	}
}
