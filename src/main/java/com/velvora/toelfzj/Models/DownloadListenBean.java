/*
 * Holds one downloadable listening item as a serializable row object. Its constants give the table
 * name and the column names, and each String field carries the value of the column with the
 * matching name, so code that reads or writes that table pairs a COLUMN_ constant with the getter
 * or setter of the same name. The _id column has a constant but no field, so the auto-increment
 * key is not carried in the bean. Instances start with every field null and are filled through the
 * setters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 
 * 下载列表树形节点
 *  
 */
public class DownloadListenBean implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1750201493837681167L;

	/** 数据表名称 */
	public static final String TABLE_NAME = "t_downloadListen";
	/** 自增id */
	public static final String COLUMN_ID = "_id";

	/** e_id */
	public static final String COLUMN_E_ID = "e_id";
	
	/** tpo_paragraph_id */
	public static final String COLUMN_TPO_PARAGRAPH_ID = "tpo_paragraph_id";
	/** 分类id */
	public static final String COLUMN_CLASSIFY_ID = "classify_id";
	/** tpo */
	public static final String COLUMN_TPO = "tpo";
	/** task */
	public static final String COLUMN_TASK = "task";
	/** type */
	public static final String COLUMN_TYPE = "type";
	/** old_no */
	public static final String COLUMN_OLD_NO = "old_no";
	/** size */
	public static final String COLUMN_SIZE = "size";
	/** category */
	public static final String COLUMN_CATEGORY = "category";
	/** mp3_path */
	public static final String COLUMN_MP3_PATH = "mp3_path";
	/** title */
	public static final String COLUMN_TITLE = "title";
	/** title_en */
	public static final String COLUMN_TITLE_EN = "title_en";
	/** add_time */
	public static final String COLUMN_ADD_TIME = "add_time";
	/** 更新时间 */
	public static final String COLUMN_UPDATE_TIME = "update_time";

	/** 分类名称 */
	public static final String COLUMN_CLASSIFY_NAME = "classify_name";
	/** 分类英文名称 */
	public static final String COLUMN_CLASSIFY_NAME_EN = "classify_name_en";

	/**
	 * Every value, including size and the two timestamps, is kept as a String exactly as supplied,
	 * so any numeric or date handling is left to callers.
	 */
	private String e_id;
	private String tpo_paragraph_id;
	private String classify_id;
	private String tpo;

	private String task;
	private String type;
	private String old_no;
	private String size;
	private String category;
	private String mp3_path;
	private String title;
	private String title_en;
	private String add_time;
	private String update_time;

	/**
	 * Name and English name belonging to classify_id; both are plain copies and are not checked
	 * against it.
	 */
	private String classify_name;
	private String classify_name_en;

	
	
	/**
	 * Leaves every field null; values arrive only through the setters.
	 */
	public DownloadListenBean() {
		
	}
	
	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getTpo_paragraph_id() {
		return tpo_paragraph_id;
	}

	public void setTpo_paragraph_id(String tpo_paragraph_id) {
		this.tpo_paragraph_id = tpo_paragraph_id;
	}

	public String getClassify_id() {
		return classify_id;
	}

	public void setClassify_id(String classify_id) {
		this.classify_id = classify_id;
	}

	public String getTpo() {
		return tpo;
	}

	public void setTpo(String tpo) {
		this.tpo = tpo;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOld_no() {
		return old_no;
	}

	public void setOld_no(String old_no) {
		this.old_no = old_no;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMp3_path() {
		return mp3_path;
	}

	public void setMp3_path(String mp3_path) {
		this.mp3_path = mp3_path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_en() {
		return title_en;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getClassify_name() {
		return classify_name;
	}

	public void setClassify_name(String classify_name) {
		this.classify_name = classify_name;
	}

	public String getClassify_name_en() {
		return classify_name_en;
	}

	public void setClassify_name_en(String classify_name_en) {
		this.classify_name_en = classify_name_en;
	}

	/**
	 * Lists every field by name in declaration order and prints null for unset ones; _id does not
	 * appear because the bean has no field for it.
	 */
	@Override
	public String toString() {
		return "DownloadListenBean [e_id=" + e_id + ", tpo_paragraph_id="
				+ tpo_paragraph_id + ", classify_id=" + classify_id + ", tpo="
				+ tpo + ", task=" + task + ", type=" + type + ", old_no="
				+ old_no + ", size=" + size + ", category=" + category
				+ ", mp3_path=" + mp3_path + ", title=" + title + ", title_en="
				+ title_en + ", add_time=" + add_time + ", update_time="
				+ update_time + ", classify_name=" + classify_name
				+ ", classify_name_en=" + classify_name_en + "]";
	}
	
	
}
