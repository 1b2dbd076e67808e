/*
 * Keeps the vocabulary home screen's offline state in preferences through PrefsUtil. It stores
 * flags for offline home and listening data, the last update time, an update-pending flag, the
 * date the data was saved, the home data as JSON, and a set of daily counters. Each getter falls
 * back to a default when nothing is stored, so callers can read before anything has been written.
 * The counter adders read the stored value and write back the sum, and each counter also has a
 * method that sets it to zero.
 */
package com.velvora.toelfzj.utils;

import com.velvora.baselib.util.PrefsUtil;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordHomeData;

//词汇首页的离线数据
public class WordHomeDataUtil {

	//离线数据是否存在
	public static final String WORD_IS_EXIST = "word_is_exist1";	
	
	/**
	 * Stored under OFFLINE_HOMEPAGE, which reads as false until first written.
	 */
	public static void putOfflineHomepage(Context context, boolean isOffline) {
		PrefsUtil.putBoolean(context, OFFLINE_HOMEPAGE, isOffline);
	}

	public static boolean getOfflineHomepage(Context context) {
		return PrefsUtil.getBoolean(context, OFFLINE_HOMEPAGE, false);
	}

	public static final String OFFLINE_HOMEPAGE = "offline_homepage";
	//数据更新时间
	public static final String WORD_UPDATE_TIME_KEY = "word_update_time1";
	//默认的保存时间
	public static final String WORD_UPDATE_TIME_DEFAULT_VALUE = "1441542095";

	
	/**
	 * 听力离线标志
	 */
	public static void putOfflineHearing(Context context, boolean isOffline) {
		PrefsUtil.putBoolean(context, OFFLINE_HEARING, isOffline);
	}

	public static boolean getOfflineHearing(Context context) {
		return PrefsUtil.getBoolean(context, OFFLINE_HEARING, false);
	}

	public static final String OFFLINE_HEARING = "offline_hearing";
	
	/**
	 * 集中保存更新的数据：
	 * 1，数据更新的时间
	 * 2，是否已更新
	 */
	public static void putWordUpdateTime(Context context, String time) {		
		// Overwrites the stored time and does not touch the update flag; putWordHaveUpdate records
		// that separately.
		PrefsUtil.putString(context, WORD_UPDATE_TIME_KEY, time);
	}
	
	/**
	 * Returns WORD_UPDATE_TIME_DEFAULT_VALUE when no time has been stored yet.
	 */
	public static String getWordUpdateTime(Context context) {
		return PrefsUtil.getString(context, WORD_UPDATE_TIME_KEY, WORD_UPDATE_TIME_DEFAULT_VALUE);
	}
	
	public static final String WORD_HAVE_UPDATE = "word_have_update";//流程有更新
	public static void putWordHaveUpdate(Context context, boolean isUpdate) {
		PrefsUtil.putBoolean(context, WORD_HAVE_UPDATE, isUpdate);
	}

	public static boolean getWordHaveUpdate(Context context) {
		return PrefsUtil.getBoolean(context, WORD_HAVE_UPDATE, false);
	}
	//保存今天的日期，用于判断数据是否为今天的
	public static final String WORD_SAVE_DATE = "word_save_date";
	/**
	 * Writes today's date in the same format that isTodayData compares against.
	 */
	public static void putWordSaveDate(Context context) {
		//保存今天的时间
		String str = DateTimeUtil.getCurrentTimeYYYYMMDD();
		PrefsUtil.putString(context, WORD_SAVE_DATE, str);
	}
	
	public static boolean isTodayData(Context context) {
		// The fallback is a past date, so a missing record reads as not today.
		String saveStr = PrefsUtil.getString(context, WORD_SAVE_DATE, "2000-01-01");
		String toadyDate = DateTimeUtil.getCurrentTimeYYYYMMDD();
		// Plain string equality, so both sides must come from getCurrentTimeYYYYMMDD. Data saved
		// on an earlier day returns false.
		return saveStr.equals(toadyDate);
	}
	
	/**
	 * 缓存离线数据
	 */
	//流程数据信息
	public static final String WORD_HOME_DATE = "word_home_date";
	public static void putWordHomeData(Context context, WordHomeData model) {
		// Null clears the cache by storing an empty string, which getWordHomeData reads back as
		// null.
		if(model != null)
			PrefsUtil.putString(context, WORD_HOME_DATE, JSON.toJSONString(model));
		else 
			PrefsUtil.putString(context, WORD_HOME_DATE, "");
	}
	
	public static WordHomeData getWordHomeData(Context context) {
		String str = PrefsUtil.getString(context, WORD_HOME_DATE, "");
		WordHomeData model = null;
		
		if(!TextUtils.isEmpty(str)) {
			try {
				// A parse failure is swallowed and leaves model null, so corrupt JSON looks the
				// same to callers as no cache.
				model = JSON.parseObject(str, WordHomeData.class);
			} catch (Exception e) {
			}			
		}
		
		return model;
	}
	
	/**
	 * Keys for the counters below. Each counter reads as 0 when absent, except
	 * WORD_TODAY_STUDYING, which reads as -1.
	 */
	public static final String WORD_MASTER_NUM = "word_master_num";
	public static final String WORD_TODAY_STUDIED = "word_today_studied";
	public static final String WORD_TODAY_STUDYING = "word_today_studying";
	public static final String WORD_REVIEW_NUM = "word_review_num";
	public static final String WORD_STUDYING_NUM = "word_studying_num";
	public static final String WORD_REVIEWED_NUM = "word_reviewed_num";
	
	//新学习的单词增加1个
	public static void putTodayStudied(Context context) {
		// Adds exactly one to the stored value: a stored 3 becomes 4.
		int currData = getTodayStudied(context);
		PrefsUtil.putInt(context, WORD_TODAY_STUDIED, currData + 1);
	}
	
	//今天新学习的单词数清零
	public static void putTodayStudied0(Context context) {
		PrefsUtil.putInt(context, WORD_TODAY_STUDIED, 0);
	}
	
	public static int getTodayStudied(Context context) {
		return PrefsUtil.getInt(context, WORD_TODAY_STUDIED, 0);
	}

	/**
	 * Stores an id as given. -1 is the value read when nothing is stored, and putTodayStudying_1
	 * writes it back.
	 */
	public static void putTodayStudying(Context context, int id) {
		PrefsUtil.putInt(context, WORD_TODAY_STUDYING, id);
	}
	
	public static void putTodayStudying_1(Context context) {
		PrefsUtil.putInt(context, WORD_TODAY_STUDYING, -1);
	}
	
	public static int getTodayStudying(Context context) {
		return PrefsUtil.getInt(context, WORD_TODAY_STUDYING, -1);
	}

		
	public static void putReviewNum(Context context, int reviewNum) {
		
		// Adds the argument to the stored total: a stored 10 plus 5 saves 15, and a negative
		// argument lowers the total.
		int currNum = getReviewNum(context);
		PrefsUtil.putInt(context, WORD_REVIEW_NUM, currNum + reviewNum);
	}
	
	public static void putReviewNum0(Context context) {
		PrefsUtil.putInt(context, WORD_REVIEW_NUM, 0);
	}
	
	public static int getReviewNum(Context context) {
		return PrefsUtil.getInt(context, WORD_REVIEW_NUM, 0);
	}
	
	//已复习的单词增加1个
	public static void putReviewedNum(Context context) {
		int currNum = getReviewedNum(context);
		PrefsUtil.putInt(context, WORD_REVIEWED_NUM, currNum + 1);
	}
	
	public static void putReviewedNum0(Context context) {
		PrefsUtil.putInt(context, WORD_REVIEWED_NUM, 0);
	}
	
	public static int getReviewedNum(Context context) {
		return PrefsUtil.getInt(context, WORD_REVIEWED_NUM, 0);
	}
	
	public static void putWordStudyingNum(Context context, int studyingNum) {
		// Same read-then-add as putReviewNum, using the studying-count key.
		int currNum = getWordStudingNum(context);
		PrefsUtil.putInt(context, WORD_STUDYING_NUM, currNum + studyingNum);
	}
	
	public static void putWordStudyingNum0(Context context) {
		PrefsUtil.putInt(context, WORD_STUDYING_NUM, 0);
	}
	
	public static int getWordStudingNum(Context context) {
		return PrefsUtil.getInt(context, WORD_STUDYING_NUM, 0);
	}
	
	public static void putWordMasterNum(Context context, int masterNum) {
		// Same read-then-add again, using the mastered-count key.
		int currNum = getWordMasterNum(context);
		PrefsUtil.putInt(context, WORD_MASTER_NUM, currNum + masterNum);
	}
	
	public static void putWordMasterNum0(Context context) {
		PrefsUtil.putInt(context, WORD_MASTER_NUM, 0);
	}
	
	public static int getWordMasterNum(Context context) {
		return PrefsUtil.getInt(context, WORD_MASTER_NUM, 0);
	}
	
	public static final String WORD_DAYS_FUTURE = "days_future";
	//查看未来的天数
	public static void putWordDaysFuture(Context context, int days) {
		PrefsUtil.putInt(context, WORD_DAYS_FUTURE, days);
	}
	
	/**
	 * Returns -1 when no day count has been saved.
	 */
	public static int getWordDaysFuture(Context context) {
		return PrefsUtil.getInt(context, WORD_DAYS_FUTURE, -1);
	}
	
	
	/**
	 * title和menubar的高度
	 */
	public static final String HEIGHT_TITLE_BAR = "height_title_bar";
	public static final String HEIGHT_MENU_BAR = "height_menu_bar";
}
