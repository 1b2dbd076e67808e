/*
 * Creates and opens the SQLite file my_new_words.db at version 1 behind one shared helper.
 * onCreate builds four tables. my_new_words links a uid to a vocabulary_id under a composite
 * primary key and holds per-user counters. e_vocabulary holds each word and its phonetics.
 * e_word_instance and e_word_meaning hold examples and meanings tied to a vocabulary_id.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class NewWordDbHelper extends SQLiteOpenHelper {
	private static NewWordDbHelper instance = null;

	private NewWordDbHelper(Context context){
		super(context,"my_new_words.db", null, 1);
	}
	
	/**
	 * Uses the application context, not the given one, so the helper never holds a shorter-lived
	 * context.
	 */
	public static synchronized NewWordDbHelper getInstance(Context context){
		if(instance == null){
			instance = new NewWordDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("创建了！！！！");
		// 生词表
		String NEW_WORD_SQL = "CREATE TABLE IF NOT EXISTS my_new_words("
				+ "  uid  INTEGER NOT NULL,"
				+ "  vocabulary_id  INTEGER NOT NULL,"
				+ "  create_time  TIMESTAMP NOT NULL,"
				+ "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
				+ "  right_count  INTEGER NOT NULL DEFAULT 0,"
				+ "  wrong_count  INTEGER NOT NULL DEFAULT 0,"
				+ "  is_local  INTEGER NOT NULL DEFAULT 0,"
				+ "  temp1  TEXT," + "  temp2  TEXT," 
				+ "  PRIMARY KEY(uid,vocabulary_id) " 
				+" ); ";
		db.execSQL(NEW_WORD_SQL);
		// NewWordDao reads these rows by position (_id 0, word 1, phonetic 2, en_phonetic 3), so
		// reordering columns changes what it reads. The same holds for vocabulary_id, origin or
		// pos, and translation or text at positions 1 to 3 in the two child tables.
		NEW_WORD_SQL = "CREATE TABLE IF NOT EXISTS e_vocabulary("
				+ "  _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "  word  TEXT NOT NULL," + "  phonetic  TEXT,"
				+ "  en_phonetic  TEXT," 
				+ "  create_time  DATE NOT NULL,"
				+ "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP" 
				+"  ); ";
		db.execSQL(NEW_WORD_SQL);

		NEW_WORD_SQL = "CREATE TABLE IF NOT EXISTS e_word_instance("
				+ "  _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "  vocabulary_id  INTEGER NOT NULL,"
				+ "  origin  TEXT NOT NULL,"
				+ "  translation  TEXT NOT NULL,"
				+ "  create_time  DATE NOT NULL,"
				+ "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
				+ "  temp1  TEXT," 
				+ "  temp2  TEXT"
				+"  ); ";
		db.execSQL(NEW_WORD_SQL);

		NEW_WORD_SQL = "CREATE TABLE IF NOT EXISTS e_word_meaning("
				+ "  _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "  vocabulary_id  INTEGER NOT NULL,"
				+ "  pos  TEXT NOT NULL," 
				+ "  text  TEXT NOT NULL,"
				+ "  create_time  DATE NOT NULL,"
				+ "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
				+ "  temp1  TEXT," + "  temp2  TEXT"
				+"  ); ";
		db.execSQL(NEW_WORD_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
