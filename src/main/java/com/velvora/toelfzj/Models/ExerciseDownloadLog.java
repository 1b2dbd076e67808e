/*
 * Keeps a persistent list of paragraph-to-download-id pairs as one JSON array string in a named
 * preferences file. saveDownloadId reads the whole array, updates or appends one entry and writes
 * the whole array back. getLogs parses that array, and getDownloadIdById and isExistById search it
 * by paragraph id. As long as entries are added only through saveDownloadId, each paragraph id has
 * at most one entry.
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
 * 下载记录类
 *  
 */
public class ExerciseDownloadLog implements Serializable {

	private static final long serialVersionUID = 5252039173509712899L;
	// 段落id
	private String paragraphId;
	/** 下载id */
	private long downloadId;
	
	//保存下载id
	public static final String EXERCISE_DOWNLOAD_LOG_KEY = "exercise_download_log_key";
	public static final String EXERCISE_DOWNLOAD_LOG_FILE = "exercise_download_log_file";
	
	public static final String PARAGRAPHID_DOWNLOAD_KEY = "paragraph_id_download_key";
	public static final String PARAGRAPHID_DOWNLOAD_FILE = "add_paragraph_id_download_file";

	public String getParagraphId() {
		return paragraphId;
	}

	public void setParagraphId(String paragraphId) {
		this.paragraphId = paragraphId;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	@Override
	public String toString() {
		return "ExerciseDownloadLog [paragraphId=" + paragraphId
				+ ", downloadId=" + downloadId + "]";
	}

	/**
	 * 保存下载记录
	 */
	public static void saveDownloadId(Context context, String paragraphId,
			long downloadId) {
			// An absent or empty stored string starts a fresh one-element list; otherwise the
			// stored array is parsed so that existing entries are kept when it is rewritten.
			String logInfo = PrefsUtil.getStringInFile(context, EXERCISE_DOWNLOAD_LOG_FILE, EXERCISE_DOWNLOAD_LOG_KEY, "");
			if (TextUtils.isEmpty(logInfo)) {
				List<ExerciseDownloadLog> logs = new ArrayList<ExerciseDownloadLog>();
				ExerciseDownloadLog log = new ExerciseDownloadLog();
				log.setParagraphId(paragraphId);
				log.setDownloadId(downloadId);
				logs.add(log);
				PrefsUtil.putStringInFile(context, EXERCISE_DOWNLOAD_LOG_FILE, EXERCISE_DOWNLOAD_LOG_KEY, JSON.toJSONString(logs));
			} else {
				List<ExerciseDownloadLog> logs = JSON.parseArray(logInfo, ExerciseDownloadLog.class);
				// isExistById returns the entry object held in logs itself, so setting its
				// download id here changes the list serialized below. For example, an entry for
				// "12" with id 5 saved again with 9 is rewritten as 9, while "13" is appended.
				ExerciseDownloadLog existLog = isExistById(logs, paragraphId);
				if (existLog == null) {
					ExerciseDownloadLog log = new ExerciseDownloadLog();
					log.setParagraphId(paragraphId);
					log.setDownloadId(downloadId);
					logs.add(log);
				} else {
					existLog.setDownloadId(downloadId);
				}
				PrefsUtil.putStringInFile(context, EXERCISE_DOWNLOAD_LOG_FILE, EXERCISE_DOWNLOAD_LOG_KEY, JSON.toJSONString(logs));
			}
	}

	/**
	 * 读取缓存的下载记录
	 */
	public static List<ExerciseDownloadLog> getLogs(Context context) {
		// Returns null, not an empty list, when nothing has been saved yet, so callers must check
		// for null.
		String logInfo = PrefsUtil.getStringInFile(context, EXERCISE_DOWNLOAD_LOG_FILE, EXERCISE_DOWNLOAD_LOG_KEY, "");
		if (TextUtils.isEmpty(logInfo)) {
			return null;
		} else {
			return JSON.parseArray(logInfo, ExerciseDownloadLog.class);
		}
	}

	/**
	 * 根据段落id获取下载id，没有记录时返回0
	 */
	public static long getDownloadIdById(Context context, String paragraphId) {
		// Zero comes back when there is no stored list or no entry for paragraphId. Only the first
		// matching entry is used, and paragraphId must not be null because equals is called on it.
		long downloadId = 0;
		List<ExerciseDownloadLog> logs = ExerciseDownloadLog
				.getLogs(context);
		if (logs != null && !logs.isEmpty()) {
			Iterator<ExerciseDownloadLog> iterator = logs.iterator();
			while (iterator.hasNext()) {
				ExerciseDownloadLog log = iterator.next();
				if (paragraphId.equals(log.getParagraphId())) {
					downloadId = log.getDownloadId();
					break;
				}
			}
		}
		return downloadId;
	}

	/**
	 * 查找段落id对应的记录，没有时返回null
	 */
	public static ExerciseDownloadLog isExistById(List<ExerciseDownloadLog> logs,
			String paragraphId) {
		if (logs != null && !logs.isEmpty()) {
			Iterator<ExerciseDownloadLog> iterator = logs.iterator();
			while (iterator.hasNext()) {
				ExerciseDownloadLog log = iterator.next();
				if (paragraphId.equals(log.getParagraphId())) {
					return log;
				}
			}
		}
		return null;
	}
}
