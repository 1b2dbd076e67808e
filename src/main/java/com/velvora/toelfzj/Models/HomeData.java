/*
 * Gathers everything the home page data block carries: version strings, the daily practice figures
 * and message, several list sections, learning points, practice counts and rates, seat details, a
 * publish time and two more strings. It only stores and returns references: a setter keeps the
 * very List or nested object passed in, and a getter hands that same reference back, so a caller
 * that edits a returned list edits this object. Serializing an instance also writes every non-null
 * nested object and list element, and each of those must itself be Serializable or the write
 * fails.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

/**
 * 主页 - data中的内容
 *
 */
public class HomeData implements Serializable{

	/**
	 * Fixed serialization id; keep it unchanged unless older stored instances may be discarded.
	 */
	private static final long serialVersionUID = -33677724309794200L;

	/** android版本*/ 
	private String android_version;

	/** ios版本*/ 
	private String ios_version;
	
	/** 每日专项*/ 
	private HomeDaily daily;
	
	private HomeDailyMessage daily_message;
	
	/** 全人群专项*/ 
	private List<HomeAll> all;
	
	private List<HomeAllClassifies> all_classifies;
	
	/**
	 * Plain int, so it reads 0 when never set, unlike the String counters below, which read null.
	 */
	private int subscribe_seat_num;
	
	/** 学堂积分*/ 
	private int learn_point;
	
	/** 做题数*/
	private List<HomeQuestionNums> question_nums;
	
	/** 已练习听力数*/ 
	private String listen_num;
	
	/** 已练习阅读数*/ 
	private String read_num;
	
	/** 阅读正确率*/ 
	private String read_point;
	
	/** 听力正确率*/
	private String listen_point;
	
	/** 位置总数*/
	private String seat_num;
	
	/** 机经发布时间*/
	private String  publish_time;
	
	/**
	 * Holds per-skill progress: HomeProccess nests HomeRead and HomeListen, each with a total
	 * count and a practised count.
	 */
	private HomeProccess proccess;
	
	/**
	 * Seat details live here as HomeSeat, which has its own seat_num; the top-level seat_num field
	 * is separate, and nothing keeps the two in step.
	 */
	private HomeSeat seat;
	
	private String jj;
	
	private String word;

	public String getAndroid_version() {
		return android_version;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public String getIos_version() {
		return ios_version;
	}

	public void setIos_version(String ios_version) {
		this.ios_version = ios_version;
	}

	public HomeDaily getDaily() {
		return daily;
	}

	public void setDaily(HomeDaily daily) {
		this.daily = daily;
	}

	/**
	 * Null, not an empty list, when the field was never set, so check before iterating.
	 */
	public List<HomeAll> getAll() {
		return all;
	}

	public void setAll(List<HomeAll> all) {
		this.all = all;
	}

	public List<HomeAllClassifies> getAll_classifies() {
		return all_classifies;
	}

	public void setAll_classifies(List<HomeAllClassifies> all_classifies) {
		this.all_classifies = all_classifies;
	}

	public int getSubscribe_seat_num() {
		return subscribe_seat_num;
	}

	public void setSubscribe_seat_num(int subscribe_seat_num) {
		this.subscribe_seat_num = subscribe_seat_num;
	}

	public int getLearn_point() {
		return learn_point;
	}

	public void setLearn_point(int learn_point) {
		this.learn_point = learn_point;
	}

	public List<HomeQuestionNums> getQuestion_nums() {
		return question_nums;
	}

	public void setQuestion_nums(List<HomeQuestionNums> question_nums) {
		this.question_nums = question_nums;
	}

	public String getListen_num() {
		return listen_num;
	}

	public void setListen_num(String listen_num) {
		this.listen_num = listen_num;
	}

	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	public String getRead_point() {
		return read_point;
	}

	public void setRead_point(String read_point) {
		this.read_point = read_point;
	}

	public String getListen_point() {
		return listen_point;
	}

	public void setListen_point(String listen_point) {
		this.listen_point = listen_point;
	}

	public String getSeat_num() {
		return seat_num;
	}

	public void setSeat_num(String seat_num) {
		this.seat_num = seat_num;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public HomeDailyMessage getDaily_message() {
		return daily_message;
	}

	public void setDaily_message(HomeDailyMessage daily_message) {
		this.daily_message = daily_message;
	}

	public HomeProccess getProccess() {
		return proccess;
	}

	public void setProccess(HomeProccess proccess) {
		this.proccess = proccess;
	}

	public HomeSeat getSeat() {
		return seat;
	}

	public void setSeat(HomeSeat seat) {
		this.seat = seat;
	}

	public String getJj() {
		return jj;
	}

	public void setJj(String jj) {
		this.jj = jj;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	/**
	 * Includes every field, and nested objects and lists print through their own toString, so the
	 * output can grow large for long lists.
	 */
	@Override
	public String toString() {
		return "HomeData [android_version=" + android_version + ", ios_version=" + ios_version + ", daily=" + daily
				+ ", all=" + all + ", all_classifies=" + all_classifies + ", subscribe_seat_num=" + subscribe_seat_num
				+ ", learn_point=" + learn_point + ", question_nums=" + question_nums + ", listen_num=" + listen_num
				+ ", read_num=" + read_num + ", read_point=" + read_point + ", listen_point=" + listen_point
				+ ", seat_num=" + seat_num + ", publish_time=" + publish_time + ", daily_message=" + daily_message
				+ ", proccess=" + proccess + ", seat=" + seat + ", jj=" + jj + ", word=" + word + "]";
	}

	

	
	
	
}
