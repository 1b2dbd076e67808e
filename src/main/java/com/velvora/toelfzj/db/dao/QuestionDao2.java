/*
 * Stores and fetches per-word question records from the e_word_question table of easy_word.db,
 * each holding a question type and a questions string. The constructor provisions and opens the
 * shared database file. The remaining methods act only when that handle exists, returning empty or
 * null results otherwise. saveAll uses findByQuestionId to choose between insert and update, which
 * makes it an upsert keyed on question_id.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.bean.EwordQuestion;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionDao2 {

	/**
	 * Null when the database file is still missing after provisioning.
	 */
	private SQLiteDatabase database;

	public QuestionDao2(Context context) {
		DictionaryManager.initDataDir(context);

		String dbPath = DictionaryManager.dataDirPath + "/easy_word.db";
		File dbFile = new File(dbPath);
		// The exists check runs twice, so a failed provisioning leaves the handle null instead of
		// creating an empty database.
		if (!dbFile.exists()) {
			DictionaryManager.getInstance().initWordDbIfNeeded(context);
		}
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		}
	}

	public List<EwordQuestion> listByWordId(int word_id) {
		List<EwordQuestion> qlist = new ArrayList<EwordQuestion>();
		if (database != null) {
			// Unlike the meaning and instance lookups, there is no is_active filter, so every
			// question row of the word is returned. For word_id 3 the single argument is "3".
			Cursor cursor = database.query("e_word_question", null, "word_id=?",
					new String[] { word_id + "" }, null, null, null);

			while (cursor.moveToNext()) {
				EwordQuestion question = new EwordQuestion();
				question.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				question.setQuestion_type(cursor.getInt(cursor.getColumnIndex("question_type")));
				question.setQuestion_id(cursor.getInt(cursor.getColumnIndex("question_id")));
				question.setQuestions(cursor.getString(cursor.getColumnIndex("questions")));
				question.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				question.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
				qlist.add(question);
			}

			cursor.close();
		}
		return qlist;
	}

	public EwordQuestion findByQuestionId(int question_id) {
		EwordQuestion question = null;
		if (database != null) {
			Cursor cursor = database.query("e_word_question", null, "question_id=?",
					new String[] { question_id + "" }, null, null, null);

			// The last matching row wins, and no match returns null.
			while (cursor.moveToNext()) {
				question = new EwordQuestion();
				question.setQuestion_id(cursor.getInt(cursor.getColumnIndex("question_id")));
				question.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				question.setQuestion_type(cursor.getInt(cursor.getColumnIndex("question_type")));
				question.setQuestions(cursor.getString(cursor.getColumnIndex("questions")));
				question.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				question.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			}

			cursor.close();
		}

		return question;
	}

	public void insert(EwordQuestion question) {
		if (database != null && question != null) {
			ContentValues values = new ContentValues();
			values.put("question_id", question.getQuestion_id());
			values.put("word_id", question.getWord_id());
			values.put("question_type", question.getQuestion_type());
			values.put("questions", question.getQuestions());
			values.put("create_time", question.getCreate_time());
			values.put("update_time", question.getUpdate_time());
			// -1 marks a failed insert, which is logged and not reported further.
			long r = database.insert("e_word_question", null, values);
			if (r != -1) {
				LogUtil.logDebug("插入wordQuestion成功");
			} else {
				LogUtil.logDebug("插入wordQuestion失败");
			}
		}
	}

	public void update(EwordQuestion question) {
		if (database != null && question != null) {
			ContentValues values = new ContentValues();
			values.put("question_id", question.getQuestion_id());
			values.put("word_id", question.getWord_id());
			values.put("question_type", question.getQuestion_type());
			values.put("questions", question.getQuestions());
			values.put("create_time", question.getCreate_time());
			values.put("update_time", question.getUpdate_time());
			// Overwrites every column of the row with this question_id; if none exists, nothing is
			// written.
			database.update("e_word_question", values, "question_id=?",
					new String[] { question.getQuestion_id() + "" });
		}
	}

	public void saveAll(List<EwordQuestion> list) {
		// Each element triggers a lookup followed by either an insert or an update. A null list or
		// element throws NullPointerException.
		for (EwordQuestion question : list) {
			if (findByQuestionId(question.getQuestion_id()) == null) {
				insert(question);
			} else {
				update(question);
			}
		}

	}
}
