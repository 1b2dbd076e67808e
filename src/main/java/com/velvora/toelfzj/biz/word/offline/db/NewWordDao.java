/*
 * Stores and reads a user's vocabulary notebook in the SQLite database from NewWordDbHelper.
 * Shared word data lives in e_vocabulary, with meanings and example sentences in child tables
 * keyed by vocabulary_id. my_new_words links a uid to a word and keeps right and wrong counters.
 * The data methods are synchronized and take the connection through openDatabase and release it
 * through closeDatabase. A counter lets nested calls share one connection. Reads rebuild
 * NewWordDetail objects by column index and keep at most two examples per word.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NewWordDao {
	private static NewWordDbHelper dbHelper;
	private SQLiteDatabase database;
	private static NewWordDao instance;
	/**
	 * Number of outstanding opens. The database is fetched when the count goes from 0 to 1 and
	 * closed when it goes from 1 to 0. For example, open, open, close leaves it open at count 1.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	/**
	 * Day-precision format used for create_time in the vocabulary, meaning and example tables.
	 */
	private SimpleDateFormat dateFormat;

	private NewWordDao(Context context) {
		dbHelper = NewWordDbHelper.getInstance(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public static NewWordDao getInstance(Context context) {
		if (instance == null) {
			instance = new NewWordDao(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (this.openCount.incrementAndGet() == 1) {
			database = this.dbHelper.getReadableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (this.openCount.decrementAndGet() == 0)
			this.database.close();
	}

	/**
	 * Adds a word to the user's notebook, writing shared word data only where it is missing.
	 * Returns false when the detail has no key or the vocabulary write returns -1.
	 */
	public synchronized boolean saveWord(NewWordDetail detail, int uid, int is_local) {
		boolean saved;
		database = openDatabase();

		NewWord newWord = detail.key;
		if (newWord == null) {
			saved = false;
		} else {
			boolean wordExists = false;
			long vocabulary_id = -1;
			// Exact-case match on the word. Its _id, column 0, is put back into the values so the
			// replace below overwrites that row instead of adding a duplicate.
			Cursor wordCursor = database.query("e_vocabulary", null,
					" word =?", new String[] { newWord.word }, null, null,
					null);
			if (wordCursor.moveToFirst()) {
				vocabulary_id = wordCursor.getInt(0);
				wordExists = true;
			}
			wordCursor.close();

			ContentValues values = new ContentValues();
			if (vocabulary_id != -1) {
				values.put("_id", Long.valueOf(vocabulary_id));
			}
			values.put("word", newWord.word.trim()); // 单词
			// Phonetics are stored bracketed: a value not starting with '[' is wrapped, so ab
			// becomes [ab], while [ab] is kept. An empty value leaves the column out.
			if (!TextUtils.isEmpty(newWord.ph_am)) {
				if (newWord.ph_am.charAt(0) == '[') {
					values.put("phonetic", newWord.ph_am); // 音标
				} else {
					values.put("phonetic", "[" + newWord.ph_am + "]");
				}
			}
			if (!TextUtils.isEmpty(newWord.ph_en)) {
				if (newWord.ph_en.charAt(0) == '[') {
					values.put("en_phonetic", newWord.ph_en); // 音标
				} else {
					values.put("en_phonetic", "[" + newWord.ph_en + "]");
				}
			}
			values.put("create_time", dateFormat.format(new Date())); // 创建时间
			long v_id = database.replace("e_vocabulary", null, values);
			if (v_id != -1) {
				// Meanings are inserted only for a word that was not stored before, so saving it
				// again does not duplicate them.
				if (!wordExists) {
					// 添加释义
					for (NewWordMeaning newWordMeaning : detail.meanings) {
						ContentValues meaningValues = new ContentValues();
						meaningValues.put("vocabulary_id", Long.valueOf(v_id));
						meaningValues.put("pos", newWordMeaning.pos.trim());
						meaningValues.put("text", newWordMeaning.text.trim());
						meaningValues.put("create_time", dateFormat.format(new Date())); // 创建时间
						database.insert("e_word_meaning", null, meaningValues);
					}
				}

				// 添加例句
				String sql = "select * from e_word_instance where vocabulary_id = "
						+ v_id + " limit 2";
				Cursor instanceCursor = database.rawQuery(sql, null);
				// Examples are added only when the word has none yet. The limit 2 query serves
				// only as an existence check.
				if (instanceCursor.getCount() <= 0) {
					for (NewWordInstance newWordInstance : detail.instances) {
						ContentValues instanceValues = new ContentValues();
						instanceValues.put("vocabulary_id", Long.valueOf(v_id));
						instanceValues.put("origin", newWordInstance.origin.trim());
						instanceValues.put("translation",
								newWordInstance.translation.trim());
						instanceValues.put("create_time", dateFormat.format(new Date())); // 创建时间
						database.insert("e_word_instance", null, instanceValues);
					}
				}
				instanceCursor.close();

				// my_new_words is keyed by (uid, vocabulary_id), so saving a word already in this
				// user's notebook replaces that row. Because SQLite's REPLACE deletes the old row
				// first, right_count, wrong_count and update_time fall back to their column
				// defaults. create_time here is Date's default string form, not the day format.
				sql = "replace into my_new_words (uid,vocabulary_id, create_time,is_local)  values("
						+ uid
						+ ", "
						+ v_id
						+ ", '"
						+ new Date()
						+ "', "
						+ is_local + ")";

				database.execSQL(sql);

				closeDatabase();
				saved = true;
			} else {
				saved = false;
			}

		}

		return saved;
	}

	// 按首字母分组，并按字母排序
	public synchronized LinkedHashMap<Character, List<NewWordDetail>> getNewWordsGroupedByLetter(
			int uid) {
		LinkedHashMap<Character, List<NewWordDetail>> map = new LinkedHashMap<Character, List<NewWordDetail>>();
		database = openDatabase();
		String sql = "select vocabulary_id from my_new_words where uid = "
				+ uid;
		Cursor cursor = database.rawQuery(sql, null);
		// Builds a comma list of the user's vocabulary ids, for example 3,7,9, for the IN clause
		// below. No comma follows the last row.
		StringBuffer sb = new StringBuffer();
		while (cursor.moveToNext()) {
			sb.append(cursor.getInt(0));
			if (cursor.isLast() == false) {
				sb.append(",");
			}
		}
		cursor.close();

		if (!TextUtils.isEmpty(sb)) {
			sql = "select * from e_vocabulary where _id in ( " + sb.toString()
					+ ") order by lower(word)";
			cursor = database.rawQuery(sql, null);

			char curKey = (char) 0;
			List<NewWordDetail> lists = null;
			while (cursor.moveToNext()) {

				NewWordDetail newWordDetail = new NewWordDetail();

				NewWord newWord = new NewWord();
				newWord.vocabulary_id = cursor.getInt(0);
				newWord.word = cursor.getString(1);
				newWord.ph_am = cursor.getString(2);
				newWord.ph_en = cursor.getString(3);

				newWordDetail.key = newWord;

				// Rows arrive sorted by lower(word), so equal keys are adjacent. When the key
				// changes, the finished list is stored under the previous key and a new list
				// starts. For example, ant, Apple and bee give A mapped to [ant, Apple] and B
				// mapped to [bee].
				char nKey = Character.toUpperCase(newWord.word.charAt(0));
				if (nKey != curKey) {
					if (lists != null) {
						map.put(curKey, lists);
						lists = null;
					}
				}
				curKey = nKey;
				ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
				String meaningSql = "select * from e_word_meaning where vocabulary_id = "
						+ newWord.vocabulary_id;
				Cursor cursor2 = database.rawQuery(meaningSql, null);

				while (cursor2.moveToNext()) {
					NewWordMeaning newWordMeaning = new NewWordMeaning();
					newWordMeaning.vocabulary_id = cursor2.getInt(1);
					newWordMeaning.pos = cursor2.getString(2);
					newWordMeaning.text = cursor2.getString(3);

					meanings.add(newWordMeaning);
				}
				cursor2.close();
				newWordDetail.meanings = meanings;

				ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
				String instanceSql = "select * from e_word_instance where vocabulary_id = "
						+ newWord.vocabulary_id + " limit 2";
				Cursor cursor3 = database.rawQuery(instanceSql, null);
				while (cursor3.moveToNext()) {
					NewWordInstance newWordInstance = new NewWordInstance();
					newWordInstance.vocabulary_id = cursor3.getInt(1);
					newWordInstance.origin = cursor3.getString(2);
					newWordInstance.translation = cursor3.getString(3);

					instances.add(newWordInstance);
				}
				newWordDetail.instances = instances;
				cursor3.close();

				if (lists == null) {
					lists = new ArrayList<NewWordDetail>();
				}
				lists.add(newWordDetail);
				
				// The final group is followed by no key change, so it is stored when the last row
				// is reached.
				if(cursor.isLast()){
					map.put(curKey, lists);
				}
			}
			cursor.close();
		}
		closeDatabase();
		return map;
	}

	// 删除生词
	public synchronized void deleteNewWord(int vocabulary_id, int uid) {
		database = openDatabase();
		String sql = "delete from my_new_words where uid = " + uid
				+ " and vocabulary_id = " + vocabulary_id;
		database.execSQL(sql);
		closeDatabase();
	}

	// 获取复习的新词
	public synchronized ArrayList<NewWordDetail> getReviewWords(int uid) {
		ArrayList<NewWordDetail> reviewWordDetails = new ArrayList<NewWordDetail>();
		database = openDatabase();
		// Picks at most 20 words: the fewest correct answers first and, among equal counts, the
		// oldest update_time first.
		String sql = "select vocabulary_id,right_count from my_new_words where uid = "
				+ uid + " order by right_count asc, update_time asc limit 20";
		Cursor cursor1 = database.rawQuery(sql, null);
		while (cursor1.moveToNext()) {
			NewWordDetail reviewWordDetail = new NewWordDetail();
			reviewWordDetail.rightCount = cursor1.getInt(1);
			sql = "select * from e_vocabulary where _id = "+ cursor1.getInt(0);
			Cursor cursor2 = database.rawQuery(sql, null);
			// The detail is added only if its vocabulary row exists. A notebook entry with no
			// matching vocabulary row yields nothing.
			while (cursor2.moveToNext()) {				
				NewWord newWord = new NewWord();
				newWord.vocabulary_id = cursor2.getInt(0);
				newWord.word = cursor2.getString(1);
				newWord.ph_am = cursor2.getString(2);
				newWord.ph_en = cursor2.getString(3);
				reviewWordDetail.key = newWord;
				
				ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
				String meaningSql = "select * from e_word_meaning where vocabulary_id = "
						+ newWord.vocabulary_id;
				Cursor cursor3 = database.rawQuery(meaningSql, null);
				while (cursor3.moveToNext()) {					
					NewWordMeaning newWordMeaning = new NewWordMeaning();
					newWordMeaning.vocabulary_id = cursor3.getInt(1);
					newWordMeaning.pos = cursor3.getString(2);
					newWordMeaning.text = cursor3.getString(3);

					meanings.add(newWordMeaning);
				}
				cursor3.close();
				reviewWordDetail.meanings = meanings;
				
				ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
				String instanceSql = "select * from e_word_instance where vocabulary_id = "
						+ newWord.vocabulary_id + "  limit 2";
				Cursor cursor4 = database.rawQuery(instanceSql, null);
				while (cursor4.moveToNext()) {	
					NewWordInstance newWordInstance = new NewWordInstance();
					newWordInstance.vocabulary_id = cursor4.getInt(1);
					newWordInstance.origin = cursor4.getString(2);
					newWordInstance.translation = cursor4.getString(3);

					instances.add(newWordInstance);
				}
				reviewWordDetail.instances = instances;
				cursor4.close();
				reviewWordDetails.add(reviewWordDetail);
			}
			cursor2.close();
		}

		cursor1.close();
		closeDatabase();
		return reviewWordDetails;
	}

	// 增加正确值
	public synchronized void increaseRightCount(int uid,int vocabulary_id) {
		database = openDatabase();
		// Changes nothing when this word is not in the user's notebook. The wrong-count update
		// below behaves the same way.
		String sql = "update my_new_words set right_count = right_count + 1 where uid = "+uid+" and vocabulary_id = "+vocabulary_id;
		database.execSQL(sql);
		closeDatabase();
	}

	// 增加错误值
	public synchronized void increaseWrongCount(int uid,int vocabulary_id) {
		database = openDatabase();
		String sql = "update my_new_words set wrong_count = wrong_count + 1 where uid = "+uid+" and vocabulary_id = "+vocabulary_id;
		database.execSQL(sql);
		closeDatabase();
	}
	
	//获取生词本单词数量
	public synchronized int getNewWordCount(int uid) {
		database = openDatabase();
		String sql = "select vocabulary_id from my_new_words where uid = "
				+ uid;
		Cursor cursor = database.rawQuery(sql, null);
		// The number of rows in the user's notebook is taken as the count.
		int count = cursor.getCount();
		cursor.close();
		closeDatabase();
		return count;
	}
	
	//获取单词详情
	public synchronized NewWordDetail getWordDetail(String word){
		NewWordDetail newWordDetail =null;
		database = openDatabase();
		// Case-insensitive lookup across all stored words, not only this user's notebook. Only the
		// first match is used, and null is returned when nothing matches.
		Cursor cursor1 = database.query("e_vocabulary", null,
				" lower(word) =lower(?) ", new String[] { word }, null, null,
				null);
		if (cursor1.moveToFirst()) {
			newWordDetail = new NewWordDetail();		
			NewWord newWord = new NewWord();
			newWord.vocabulary_id = cursor1.getInt(0);
			newWord.word = cursor1.getString(1);
			newWord.ph_am = cursor1.getString(2);
			newWord.ph_en = cursor1.getString(3);
			newWordDetail.key = newWord;
			
			ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
			String meaningSql = "select * from e_word_meaning where vocabulary_id = "
					+ newWord.vocabulary_id;
			Cursor cursor2 = database.rawQuery(meaningSql, null);

			while (cursor2.moveToNext()) {
				NewWordMeaning newWordMeaning = new NewWordMeaning();
				newWordMeaning.vocabulary_id = cursor2.getInt(1);
				newWordMeaning.pos = cursor2.getString(2);
				newWordMeaning.text = cursor2.getString(3);

				meanings.add(newWordMeaning);
			}
			cursor2.close();
			newWordDetail.meanings = meanings;

			ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
			String instanceSql = "select * from e_word_instance where vocabulary_id = "
					+ newWord.vocabulary_id + " limit 2";
			Cursor cursor3 = database.rawQuery(instanceSql, null);
			while (cursor3.moveToNext()) {
				NewWordInstance newWordInstance = new NewWordInstance();
				newWordInstance.vocabulary_id = cursor3.getInt(1);
				newWordInstance.origin = cursor3.getString(2);
				newWordInstance.translation = cursor3.getString(3);

				instances.add(newWordInstance);
			}
			newWordDetail.instances = instances;
			cursor3.close();
		}
		cursor1.close();
		closeDatabase();
		return newWordDetail;
	}
	
	//判断是否是生词
	public synchronized boolean isNewWord(String word , int uid){
		boolean isNew =false;
		database = openDatabase();
		Cursor cursor1 = database.query("e_vocabulary", null,
				" lower(word) =lower(?)", new String[] { word }, null, null,
				null);
		// -1 marks no vocabulary row. The notebook check is then skipped and the result stays
		// false.
		int vocabulary_id = -1;
		if (cursor1.moveToFirst()) {
			vocabulary_id = cursor1.getInt(0);
		}
		cursor1.close();
		if(vocabulary_id != -1){
			  String sql = "select * from my_new_words where uid = "+uid+" and vocabulary_id = "+vocabulary_id;
			  Cursor cursor2 = database.rawQuery(sql, null);
			  // True only when this user's notebook links to the matched word. This early return
			  // closes its cursor and releases the database itself.
			  if(cursor2.moveToFirst()){
				  isNew =true;
				  cursor2.close();
				  closeDatabase();
				  return isNew;
			  }else{
				  cursor2.close();
			  }
		}
		closeDatabase();
		return isNew;
	}
	
}
