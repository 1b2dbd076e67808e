/*
 * Keeps a per-user list of wrongly answered question ids in the t_wrong_question table, reached
 * through the OfflineDatabaseHelper singleton. recordAnswers drives the flow by calling remove and
 * then add for each answered question, and getQuestionIds reads the list back.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionDao {

	/**
	 * Fetched again from the helper on every call instead of being held open. The synchronized
	 * methods stop calls on one instance from interleaving.
	 */
	private SQLiteDatabase database;
	private OfflineDatabaseHelper helper;

	public WrongQuestionDao(Context context) {
		helper = OfflineDatabaseHelper.getInstance(context);
	}

	/**
	 * 从错题本移除题目
	 */
	public synchronized void remove(String questionId, String uid) {
		if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(uid)) {
			return;
		}
		database = helper.getWritableDatabase();
		database.delete("t_wrong_question", "uid=? and "
				+ "question_id=?", new String[] { uid, questionId });
	}

	/**
	 * 加入错题本
	 */
	public synchronized void add(String questionId, String uid) {
		if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(uid)) {
			return;
		}
		database = helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("question_id", questionId);
		values.put("addTime", DateUtils.now());
		database.insert("t_wrong_question", "", values);
	}

	/**
	 * 将答题的结果更新到错题本
	 */
	public synchronized void recordAnswers(List<BaseDataBookQuestions> questions, String uid) {
		if (QuestionUtils.isListEmpty(questions))
			return;
		for (BaseDataBookQuestions q : questions) {
			// Removing first means a question answered correctly leaves the book, while one
			// answered wrongly ends up as a single row with a fresh addTime. Only isAnswerCorrect
			// == 0 counts as wrong.
			remove(q.id + "", uid);// 先从错题本中移除此题
			if (q.isAnswerCorrect == 0) {// 再将错的题目加入
				add(q.id + "", uid);
			}
		}

	}

	/**
	 * 获取错题ID列表，count为0时取20条
	 */
	public synchronized List<String> getQuestionIds(String uid, int count) {
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(uid)) {
			return list;
		}
		// A count of 0 falls back to 20, and a count of 5 gives limit 5. With no order given,
		// which ids come back when more exist is not fixed.
		int len = count == 0 ? 20 : count;
		database = helper.getReadableDatabase();
		Cursor c = database.rawQuery("select question_id from "
				+ "t_wrong_question where uid"
				+ "=? limit ?", new String[] { uid, len + "" });
		while (c.moveToNext()) {
			list.add(c.getString(c.getColumnIndex("question_id")));
		}
		c.close();
		return list;
	}

}
