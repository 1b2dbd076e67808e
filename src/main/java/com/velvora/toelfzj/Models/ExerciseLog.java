/*
 * Stores practice scores per paragraph and per signed-in user as one JSON array string in a named
 * preferences file. Entries are keyed by the paragraph id joined to the user id with an
 * underscore, so one file holds scores for several users side by side. saveScore reads the array,
 * updates or appends one entry and rewrites the whole array, and getScoreById reads it back for
 * the current user. Both skip their work when getUserId reports 0.
 */
package com.velvora.toelfzj.Models;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 练习记录类
 *  
 */
public class ExerciseLog implements Serializable {

	private static final long serialVersionUID = 5252039173509712899L;
	// 段落id
	private String paragraphId;
	/** 成绩 */
	private String score;
	private long downloadId;
	
	public static final String PARAGRAPHID_KEY = "paragraph_id_key";
	public static final String PARAGRAPHID_FILE = "add_paragraph_id_file";
	
	public static final String EXERCISE_LOG_KEY = "exercise_log_key";
	public static final String EXERCISE_LOG_FILE = "exercise_log_file";

	public String getParagraphId() {
		return paragraphId;
	}

	public void setParagraphId(String paragraphId) {
		this.paragraphId = paragraphId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	@Override
	public String toString() {
		return "ExerciseLog [paragraphId=" + paragraphId + ", score=" + score
				+ ", downloadId=" + downloadId + "]";
	}
	
	/**
	 * Returns 0 when UserInfo.getInstance gives null, and the score methods treat 0 as having no
	 * user.
	 */
	public static int getUserId(Context context) {
		UserInfo user = UserInfo.getInstance(context);
		int userId = 0;
		if (user != null) {
			userId = user.userId;
		}
		return userId;
	}

	/**
	 * 保存练习记录
	 */
	public static void saveScore(Context context, String paragraphId, String score) {
		int userId = getUserId(context);

		// Without a user id nothing is saved, so a score given while no user is present is
		// dropped.
		if(userId==0)
			return;
		
			String logInfo = PrefsUtil.getStringInFile(context, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, "");
			if (TextUtils.isEmpty(logInfo)) {
				List<ExerciseLog> logs = new ArrayList<ExerciseLog>();
				ExerciseLog log = new ExerciseLog();
				// Example: paragraph "12" for user 7 is stored under "12_7"; new entries get
				// downloadId 0.
				log.setParagraphId(paragraphId+"_"+userId);
				log.setScore(score);
				log.setDownloadId(0);
				logs.add(log);
				PrefsUtil.putStringInFile(context, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, JSON.toJSONString(logs));
			} else {
				List<ExerciseLog> logs = JSON.parseArray(logInfo, ExerciseLog.class);
				ExerciseLog existLog = isExistById(logs, paragraphId+"_"+userId);
				if (existLog==null){
					ExerciseLog log = new ExerciseLog();
					log.setParagraphId(paragraphId+"_"+userId);
					log.setScore(score);
					log.setDownloadId(0);
					logs.add(log);
				}else{
					// existLog is the object inside logs, so only its score changes and the list
					// written next keeps every other entry as it was.
					existLog.setScore(score);
				}
				PrefsUtil.putStringInFile(context, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, JSON.toJSONString(logs));
			}
	}

	/**
	 * 读取缓存的练习记录
	 */
	public static List<ExerciseLog> getLogs(Context context) {
		String logInfo = PrefsUtil.getStringInFile(context, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, "");
		if (TextUtils.isEmpty(logInfo)) {
			return null;
		} else {
			// Entries for all users come back, each under its combined paragraph-and-user key, or
			// null when nothing is stored.
			return JSON.parseArray(logInfo, ExerciseLog.class);
		}
	}

	/**
	 * 获取当前用户对应段落的练习成绩
	 */
	public static String getScoreById(Context context, String paragraphId) {
		// Returns "" when nothing is stored, the user id is 0 or no entry matches the combined
		// key; the first match wins.
		String score="";
		List<ExerciseLog> logs = ExerciseLog.getLogs(context);
		if (logs != null && !logs.isEmpty()) {
			int userId = getUserId(context);
			if(userId==0)
				return score;
			
			Iterator<ExerciseLog> iterator = logs.iterator();
			while (iterator.hasNext()) {
				ExerciseLog log = iterator.next();
				if ((paragraphId+"_"+userId).equals(log.getParagraphId())) {
					score = log.getScore();
					break;
				}
			}
		}
		return score;
	}

	/**
	 * Expects the already combined key, such as "12_7", not the bare paragraph id; paragraphId
	 * must not be null.
	 */
	public static ExerciseLog isExistById(List<ExerciseLog> logs, String paragraphId) {
		if (logs != null && !logs.isEmpty()) {
			Iterator<ExerciseLog> iterator = logs.iterator();
			while (iterator.hasNext()) {
				ExerciseLog log = iterator.next();
				if (paragraphId.equals(log.getParagraphId())) {
					return log;
				}
			}
		}
		return null;
	}
}
