/*
 * Caches question lists as JSON in preferences, one entry per listening paragraph or reading
 * passage. Each save serializes the QuestionBean list with Gson under a key built from a prefix
 * and the id, inside the LISTENING_READING_QUESTIONS_DATA_FILE_KEY group. The matching getter
 * rebuilds the same key and deserializes, returning null when nothing is stored.
 */
package com.velvora.toelfzj.biz.main.naviUtil;

import android.content.Context;
import android.text.TextUtils;

import com.velvora.toelfzj.db.bean.QuestionBean;
import com.velvora.baselib.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListeningReadingPreferenceUtil {

	private static final String LISTENING_READING_QUESTIONS_DATA_FILE_KEY = "listening_reading_questions_file";
	
	private static final String LISTENING_QUESTION_DATA_PRE = "listening_questions_data";
	private static final String READING_QUESTION_DATA_PRE = "reading_questions_data";
	/**
	 * For paragraph id "12" the key is "listening_questions_data_12". Reading keys use their own
	 * prefix, so equal listening and reading ids never collide.
	 */
	private static String getListeningKeyWithParagraphId(String paragraphId) {
		return String.format("%s_%s", LISTENING_QUESTION_DATA_PRE, paragraphId);
	}
	private static String getReadingKeyWithPassageId(String passageId) {
		return String.format("%s_%s", READING_QUESTION_DATA_PRE, passageId);
	}
	
	public static void saveListeningDataWithParagraphId(Context context, List<QuestionBean> list, String paragraphId) {
		// A null or empty list is ignored, which leaves any earlier cached list for that id in
		// place.
		if (list == null || list.isEmpty()) {
			return;
		}
		Gson gson = new Gson();
		String dataStr = gson.toJson(list);
		
		PrefsUtil.putString(context, LISTENING_READING_QUESTIONS_DATA_FILE_KEY, getListeningKeyWithParagraphId(paragraphId), dataStr);
	}
	
	
	public static List<QuestionBean> getListeningDataWithParagraphId(Context context, String paragraphId) {
		String dataStr = PrefsUtil.getString(context, LISTENING_READING_QUESTIONS_DATA_FILE_KEY, getListeningKeyWithParagraphId(paragraphId), "");
		// Null marks a cache miss, so callers must handle null rather than expect an empty list.
		if (TextUtils.isEmpty(dataStr)) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(dataStr, new TypeToken<List<QuestionBean>>(){}.getType());
	}
	
	/**
	 * Works like the listening save, but is keyed by passage id under the reading prefix and read
	 * back by getReadingDataWithParagraphId.
	 */
	public static void saveReadingDataWithParagraphId(Context context, List<QuestionBean> list, String passageId) {
		if (list == null || list.isEmpty()) {
			return;
		}
		Gson gson = new Gson();
		String dataStr = gson.toJson(list);
		
		PrefsUtil.putString(context, LISTENING_READING_QUESTIONS_DATA_FILE_KEY, getReadingKeyWithPassageId(passageId), dataStr);
	}
	
	
	public static List<QuestionBean> getReadingDataWithParagraphId(Context context, String passageId) {
		String dataStr = PrefsUtil.getString(context, LISTENING_READING_QUESTIONS_DATA_FILE_KEY, getReadingKeyWithPassageId(passageId), "");
		if (TextUtils.isEmpty(dataStr)) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(dataStr, new TypeToken<List<QuestionBean>>(){}.getType());
	}
}
