/*
 * Manages the question database that ships as a raw resource. Callers get the shared helper, set a
 * callback and then call initDatabase. When question.db opens and preferences hold version_code 3,
 * the callback gets true at once. Otherwise the file is deleted or first created, and a
 * DatabaseCopyTask overwrites it and reports later from its own thread.
 */
package com.velvora.toelfzj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.PrefsUtil;

public class QuestionDatabaseHelper extends SQLiteOpenHelper {
	
	private static QuestionDatabaseHelper instance = null;
	DatabaseCallback callback;
	/**
	 * Refreshed on every getInstance call; DatabaseCopyTask reads it to find the target path.
	 */
	static Context appContext;
	private QuestionDatabaseHelper(Context context) {
		super(context, "question.db", null,3);
	}

	public synchronized static QuestionDatabaseHelper getInstance(Context context) {
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new QuestionDatabaseHelper(MyApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		System.out.println("升级了！！！！");

	}

	/**
	 * 设置初始化结果的回调
	 */
	public void setCallback(DatabaseCallback callback) {
		this.callback = callback;
	}
	
	public void initDatabase()
	{
		if (databaseExists()) {
			// 已保存的版本号与当前数据库版本不一致时重新复制
			if(3 != PrefsUtil.getInt(appContext,
					"version_code", 1))
			{
				deleteQuestionDatabase();
				startCopy();
			}else if (callback != null) {
				callback.onResult(true);
			}
		} else {
			// Opening through the helper first creates the database file and its directory, giving
			// the copy a path to write to.
			this.getReadableDatabase();
			startCopy();
		}
	}
	
	private boolean databaseExists() {
		SQLiteDatabase database = null;
		try {
			// A failed open counts as missing.
			database = SQLiteDatabase.openDatabase(
					appContext.getDatabasePath("question.db").getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {}

		if (database != null){database.close();}

		return database != null;
	}
	
	private void startCopy() {
		new DatabaseCopyTask(this).start();
	}
	
	/**
	 * 删除题库数据库
	 */
	public boolean deleteQuestionDatabase()
	{
		return MyApplication.getInstance().deleteDatabase("question.db");
	}
	

	public interface DatabaseCallback {
		public void onResult(boolean isFinish);
	}
}
