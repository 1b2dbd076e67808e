/*
 * Serializable record of one entry: an id, a class name, separate iOS and Android image strings, a
 * task string and three counts. It has plain getters and setters and a toString that covers every
 * field.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreSpeakTaskBean implements Serializable{
	/**
	 * Fixed ID for Java serialization; changing it stops previously serialized instances from
	 * being read back into this class.
	 */
	private static final long serialVersionUID = -1979791620680057923L;
	private String classify_id;
    private String class_name;
    /**
     * Both image strings are kept side by side; nothing here picks one by platform.
     */
    private String ios_img;
    private String android_img;
    private String task;
    /**
     * follow_num is a primitive int that defaults to 0, while practice_num and total_num are
     * strings, so numeric work on those two needs parsing first.
     */
    private int follow_num;
    private String practice_num;
    private String total_num;
	public String getClassify_id() {
		return classify_id;
	}
	public void setClassify_id(String classify_id) {
		this.classify_id = classify_id;
	}
	
	public String getClass_name() {
        return class_name;
    }
    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
    public String getIos_img() {
		return ios_img;
	}
	public void setIos_img(String ios_img) {
		this.ios_img = ios_img;
	}
	public String getAndroid_img() {
		return android_img;
	}
	public void setAndroid_img(String android_img) {
		this.android_img = android_img;
	}
	public String getTask() {
		return task;
	}
	public void setTask(String task) {
		this.task = task;
	}
	public int getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}
	public String getPractice_num() {
		return practice_num;
	}
	public void setPractice_num(String practice_num) {
		this.practice_num = practice_num;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	
	@Override
	public String toString() {
	    return "GreSpeakTaskBean [classify_id=" + classify_id + ", class_name=" + class_name 
	            + ", ios_img=" + ios_img + ", android_img=" + android_img + ", task=" + task
	            + ", follow_num=" + follow_num
	            + ", practice_num=" + practice_num + ", total_num=" + total_num + "]";
	}
}
