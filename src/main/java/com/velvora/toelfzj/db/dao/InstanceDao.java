/*
 * Reads and writes word instance rows (origin text, translation, language, source) in the
 * e_word_instance table of the shared easy_word.db file. The constructor makes sure that file
 * exists and opens it once. Every later method works through the single handle it leaves, and does
 * nothing when the file could not be provided: it returns an empty list or null, or skips the
 * write. saveAll combines findByInstanceId with insert or update to upsert a batch keyed on
 * instance_id.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstanceDao {
	/**
	 * Stays null when easy_word.db is still absent after provisioning, and every method checks it
	 * before running any SQL.
	 */
	private SQLiteDatabase database;

	public InstanceDao(Context context) {
		DictionaryManager.initDataDir(context);
		
		String dbPath = DictionaryManager.dataDirPath + "/easy_word.db";
		File dbFile = new File(dbPath);
		// The dictionary manager is asked to create the file only when it is missing. The second
		// exists check then decides whether a handle is opened, so a failed provisioning leaves
		// the DAO inert instead of letting openOrCreateDatabase make an empty file with no tables.
		if (!dbFile.exists()) {
			DictionaryManager.getInstance().initWordDbIfNeeded(context);
		}
		if (dbFile.exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }
	}
	
	public  List<EwordInstance> listByWordId(int word_id){
		List<EwordInstance> list = new ArrayList<EwordInstance>();
		if (database != null) {
            // Only rows flagged is_active=1 are returned; for word_id 42 the bound arguments are
            // "42" and "1". Columns are looked up by name, so their order in the table does not
            // matter.
            Cursor cursor = database.query("e_word_instance",
                    null, "word_id=? and is_active=?", new String[]{"" + word_id, "1"},
                    null, null, null);
            while(cursor.moveToNext()){
            	EwordInstance instance = new EwordInstance();
            	instance.setInstance_id(cursor.getInt(cursor.getColumnIndex("instance_id")));
            	instance.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
            	instance.setSource_id(cursor.getInt(cursor.getColumnIndex("source_id")));
            	instance.setLang(cursor.getString(cursor.getColumnIndex("lang")));
            	instance.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
            	instance.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
            	instance.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
            	instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            	instance.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            	
            	list.add(instance);
            }
            
            cursor.close();
		}
		
		return list;
	}
	
	public  EwordInstance findByInstanceId(int instance_id){
		EwordInstance instance = null;
		if (database != null) {
            Cursor cursor = database.query("e_word_instance",
                    null, "instance_id=?", new String[]{"" + instance_id},
                    null, null, null);
            // Each matching row overwrites instance, so if several rows share the id the last one
            // read wins. No match leaves null, which saveAll treats as "not stored yet".
            while(cursor.moveToNext()){
            	instance = new EwordInstance();
            	instance.setInstance_id(cursor.getInt(cursor.getColumnIndex("instance_id")));
            	instance.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
            	instance.setSource_id(cursor.getInt(cursor.getColumnIndex("source_id")));
            	instance.setLang(cursor.getString(cursor.getColumnIndex("lang")));
            	instance.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
            	instance.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
            	instance.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
            	instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            	instance.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            }
            
            cursor.close();
		}
		
		return instance;
	}
	
	public void insert(EwordInstance instance){
		if (database != null && instance != null) {
			ContentValues values = new ContentValues();
			values.put("instance_id", instance.getInstance_id());
			values.put("word_id", instance.getWord_id());
			values.put("source_id", instance.getSource_id());
			values.put("lang", instance.getLang());
			values.put("origin", instance.getOrigin());
			values.put("translation", instance.getTranslation());
			values.put("is_active", instance.getIs_active());
			values.put("create_time", instance.getCreate_time());
			values.put("update_time", instance.getUpdate_time());
			
		    // insert returns the new row id, or -1 when the write failed; the outcome is only
		    // logged and never reported to the caller.
		    long r =database.insert("e_word_instance", null , values);
		    if (r != -1) {
				LogUtil.logDebug("插入wordInstance成功");
			}else {
				LogUtil.logDebug("插入wordInstance失败");
			}
		}
	}
	
	public void update(EwordInstance instance){
		if (database != null && instance != null) {
			ContentValues values = new ContentValues();
			values.put("instance_id", instance.getInstance_id());
			values.put("word_id", instance.getWord_id());
			values.put("source_id", instance.getSource_id());
			values.put("lang", instance.getLang());
			values.put("origin", instance.getOrigin());
			values.put("translation", instance.getTranslation());
			values.put("is_active", instance.getIs_active());
			values.put("create_time", instance.getCreate_time());
			values.put("update_time", instance.getUpdate_time());
			
			// Every column is rewritten, including instance_id with its own value. If no row has
			// that id, nothing changes and the zero row count is ignored.
			database.update("e_word_instance", values, "instance_id=?", new String[]{"" + instance.getInstance_id()});
		}
		
	}
	
	public void saveAll(List<EwordInstance> list){
		// Upsert keyed on instance_id: each element costs one lookup query plus one write, so 50
		// items mean 100 statements. A null list or a null element throws NullPointerException.
		for (EwordInstance instance : list) {
			if (findByInstanceId(instance.getInstance_id()) == null) {
				insert(instance);
			}else {
				update(instance);
			}
		}
	}
}
