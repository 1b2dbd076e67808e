/*
 * Serves word meanings (part of speech and text per language) from the e_word_meaning table in
 * easy_word.db, both as full stored rows and as the lighter NewWordMeaning objects. The
 * constructor provisions and opens the shared database file once, and all other methods use that
 * handle. They return empty results or skip writes when the handle is null. listByWordId feeds
 * findMeanings, and saveAll pairs findByMeaningId with insert or update to upsert a batch keyed on
 * meaning_id.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeaningDao {

	/**
	 * Null when easy_word.db could not be provided; each method checks it first.
	 */
	private SQLiteDatabase database;

	public MeaningDao(Context context) {
		DictionaryManager.initDataDir(context);

		String dbPath = DictionaryManager.dataDirPath + "/easy_word.db";
		File dbFile = new File(dbPath);
		// Provisioning runs only for a missing file, and the following exists check keeps
		// openOrCreateDatabase from creating an empty file when provisioning did not produce one.
		if (!dbFile.exists()) {
			DictionaryManager.getInstance().initWordDbIfNeeded(context);
		}
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		}
	}

	public List<EwordMeaning> listByWordId(int word_id) {
		List<EwordMeaning> mlist = new ArrayList<EwordMeaning>();
		if (database != null) {
			// Filters to the is_active=1 rows of one word; for word_id 7 the arguments are "7" and
			// "1". No order is requested, so rows come in whatever order SQLite returns.
			Cursor cursor = database.query("e_word_meaning", null, "word_id=? and "
					+ "is_active=?", new String[] { word_id + "", "1" }, null, null, null);

			while (cursor.moveToNext()) {
				EwordMeaning meaning = new EwordMeaning();
				meaning.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				meaning.setLang(cursor.getString(cursor.getColumnIndex("lang")));
				meaning.setMeaning_id(cursor.getInt(cursor.getColumnIndex("meaning_id")));
				meaning.setPos(cursor.getString(cursor.getColumnIndex("pos")));
				meaning.setText(cursor.getString(cursor.getColumnIndex("text")));
				meaning.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				meaning.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
				meaning.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));

				mlist.add(meaning);
			}

			cursor.close();

		}

		return mlist;
	}

	/** The active meanings of a word, as the new-word book shows them. */
	public ArrayList<NewWordMeaning> findMeanings(int word_id) {
		ArrayList<NewWordMeaning> list = new ArrayList<NewWordMeaning>();
		// Only vocabulary_id, pos and text are carried over, while meaning_id, lang and the
		// timestamps are dropped. Because it goes through listByWordId, a null database yields an
		// empty list.
		for (EwordMeaning m : listByWordId(word_id)) {
			NewWordMeaning meaning = new NewWordMeaning();
			meaning.vocabulary_id = m.getWord_id();
			meaning.pos = m.getPos();
			meaning.text = m.getText();
			list.add(meaning);
		}
		return list;
	}

	/** Up to count random active meanings of other words (wrong options of the new-word test). */
	public ArrayList<NewWordMeaning> queryRandomMeanings(int word_id, int count) {
		ArrayList<NewWordMeaning> list = new ArrayList<NewWordMeaning>();
		if (database != null) {
			// Ordering by random() with a limit draws a new sample on each call, and the word_id
			// filter keeps the given word's own meanings out. Fewer than count rows come back when
			// not enough other active meanings exist.
			Cursor cursor = database.rawQuery("select word_id, pos, text from e_word_meaning where is_active = 1"
					+ " and word_id <> ? order by random() limit ?", new String[] { word_id + "", count + "" });
			while (cursor.moveToNext()) {
				NewWordMeaning meaning = new NewWordMeaning();
				// Columns are read by position in the select list order (word_id, pos, text), so
				// changing that list means changing these indexes.
				meaning.vocabulary_id = cursor.getInt(0);
				meaning.pos = cursor.getString(1);
				meaning.text = cursor.getString(2);
				list.add(meaning);
			}
			cursor.close();
		}
		return list;
	}

	public EwordMeaning findByMeaningId(int meaning_id) {
		EwordMeaning meaning = null;
		if (database != null) {
			Cursor cursor = database.query("e_word_meaning", null, "meaning_id=?",
					new String[] { meaning_id + "" }, null, null, null);

			// Each matching row replaces the previous object, so the last row read wins. No match
			// returns null, which saveAll reads as "insert".
			while (cursor.moveToNext()) {
				meaning = new EwordMeaning();
				meaning.setMeaning_id(cursor.getInt(cursor.getColumnIndex("meaning_id")));
				meaning.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				meaning.setPos(cursor.getString(cursor.getColumnIndex("pos")));
				meaning.setLang(cursor.getString(cursor.getColumnIndex("lang")));
				meaning.setText(cursor.getString(cursor.getColumnIndex("text")));
				meaning.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				meaning.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
				meaning.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
			}
			cursor.close();
		}

		return meaning;

	}

	public void insert(EwordMeaning meaning) {
		if (database != null && meaning != null) {
			ContentValues values = new ContentValues();
			values.put("meaning_id", meaning.getMeaning_id());
			values.put("word_id", meaning.getWord_id());
			values.put("pos", meaning.getPos());
			values.put("lang", meaning.getLang());
			values.put("text", meaning.getText());
			values.put("create_time", meaning.getCreate_time());
			values.put("update_time", meaning.getUpdate_time());
			values.put("is_active", meaning.getIs_active());
			// -1 means the row was not written; this is only logged.
			long r = database.insert("e_word_meaning", null, values);
			if (r != -1) {
				LogUtil.logDebug("插入wordMeaning成功");
			} else {
				LogUtil.logDebug("插入wordMeaning失败");
			}
		}
	}

	public void update(EwordMeaning meaning) {
		if (database != null && meaning != null) {
			ContentValues values = new ContentValues();
			values.put("meaning_id", meaning.getMeaning_id());
			values.put("word_id", meaning.getWord_id());
			values.put("pos", meaning.getPos());
			values.put("lang", meaning.getLang());
			values.put("text", meaning.getText());
			values.put("create_time", meaning.getCreate_time());
			values.put("update_time", meaning.getUpdate_time());
			values.put("is_active", meaning.getIs_active());
			// All columns are overwritten for the row with this meaning_id. A missing row is left
			// missing, because update never inserts.
			database.update("e_word_meaning", values, "meaning_id=?",
					new String[] { meaning.getMeaning_id() + "" });
		}
	}

	public void saveAll(List<EwordMeaning> list) {
		// Upsert keyed on meaning_id, with one lookup and one write per element. A null list or
		// element throws NullPointerException.
		for (EwordMeaning meaning : list) {
			if (findByMeaningId(meaning.getMeaning_id()) == null) {
				insert(meaning);
			} else {
				update(meaning);
			}
		}
	}

}
