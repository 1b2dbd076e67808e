/*
 * Reads and writes word rows in the e_word table of the easy_word.db file kept under
 * DictionaryManager's data directory. The constructor opens that file once, first asking
 * DictionaryManager to copy it in when it is absent. Each query and write method checks the db
 * field and falls back to a default result or skips the write when no database was opened.
 * saveWords upserts a list by asking findWord whether a row exists and then calling insertWord or
 * updateWord.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;

import java.io.File;
import java.util.List;

public class EwordDao {

	private SQLiteDatabase db;
	
	public EwordDao(Context context) {
		DictionaryManager.initDataDir(context);
    	
    	String dbPath = DictionaryManager.dataDirPath + "/easy_word.db";
    	File file = new File (dbPath);
    	
    	// copy the bundled word database first if it is not there yet
    	if (!file.exists()) {
    		DictionaryManager.getInstance().startWordDbCopy(context);
    	}
    	
    	// The file is checked again after the copy request; if it is still missing, db stays null
    	// and the other methods fall back to their defaults.
    	if(file.exists())
    		db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);	
	}
	
	/**
	 * Returns a new Eword even when nothing matches, with its fields left at their defaults. If
	 * several rows share the id, the last one read wins. Only when the database is open are null
	 * word and phonetic replaced with empty strings.
	 */
	public Eword getWord(int id) {
		
		Eword eword = new Eword();
		
		if( db != null ) {
			
			Cursor cursor = db.query("e_word", null, "word_id=?", new String[]{""+id}, null, null, null);
			
			while(cursor.moveToNext()) {
				eword.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				eword.setWord(cursor.getString(cursor.getColumnIndex("word")));
				eword.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
				eword.setEn_phonetic(cursor.getString(cursor.getColumnIndex("en_phonetic")));
				eword.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				eword.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
				eword.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				eword.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			}
			if(eword.getWord() == null) {
				eword.setWord("");
			}
			if(eword.getPhonetic() == null) {
				eword.setPhonetic("");
			}
			cursor.close();
		}
 		return eword;
	}
	/**
	 * Counts rows with is_active=1; the result stays 0 when db is null or the query throws.
	 */
	public int countActiveWords(){
		int all_num = 0 ;
		if(db != null){
			try {
				String sql = "select count(*) from e_word where is_active=1";
				Cursor cursor = db.rawQuery(sql,null);
				while (cursor.moveToNext()) {
					all_num = cursor.getInt(0);
				}
			} catch (Exception e) {

			}
		}
		return all_num;
	}
	/**
	 * Unlike getWord, this returns null when no row matches, which is what saveWords relies on to
	 * choose insert over update.
	 */
	public Eword findWord(int id) {
		Eword eword = null;
		
		if( db != null ) {
			
			Cursor cursor = db.query("e_word", null, "word_id=?", new String[]{""+id}, null, null, null);
			
			while(cursor.moveToNext()) {
				eword = new Eword();
				
				eword.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				eword.setWord(cursor.getString(cursor.getColumnIndex("word")));
				eword.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
				eword.setEn_phonetic(cursor.getString(cursor.getColumnIndex("en_phonetic")));
				eword.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				eword.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
				eword.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				eword.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			}
			cursor.close();
		}
 		return eword;
	}
	
	public void insertWord(Eword word) {
		if( db != null && word != null ) {
			ContentValues values = new ContentValues();
			values.put("word_id", word.getWord_id());
			values.put("word", word.getWord());
			values.put("phonetic", word.getPhonetic());
			values.put("en_phonetic", word.getEn_phonetic());
			values.put("level", word.getLevel());
			values.put("is_active", word.getIs_active());
			values.put("create_time", word.getCreate_time());
			values.put("update_time", word.getUpdate_time());
			
			// insert returns -1 on failure; the outcome is only logged, not reported to the
			// caller.
			long res = db.insert("e_word", null, values);
			
			if(res != -1)
				LogUtil.logDebug("插入word成功");
			else
				LogUtil.logDebug("插入word失败");
		}

	}
	
	/**
	 * Matches on word_id and rewrites every column, including word_id itself; the count of
	 * affected rows is discarded.
	 */
	public void updateWord(Eword word) {
		if( db != null && word != null ) {
			ContentValues values = new ContentValues();
			values.put("word_id", word.getWord_id());
			values.put("word", word.getWord());
			values.put("phonetic", word.getPhonetic());
			values.put("en_phonetic", word.getEn_phonetic());
			values.put("level", word.getLevel());
			values.put("is_active", word.getIs_active());
			values.put("create_time", word.getCreate_time());
			values.put("update_time", word.getUpdate_time());
			
			db.update("e_word", values, "word_id=?"
					,new String[]{word.getWord_id() +""});

		}
	}
	
	/**
	 * If the same word_id appears twice in the list, the first entry is inserted and, once that
	 * insert succeeds, the second updates it, so the later entry's values remain.
	 */
	public void saveWords(List<Eword> words) {
		for(Eword word : words) {
			
			if(findWord(word.getWord_id()) == null)
				insertWord(word);
			else
				updateWord(word);
		}
	}

}
