/*
 * Creates and holds the local SQLite database for ads and ad clicks. One shared helper opens a
 * version 1 database on the application context. When the file is first created, onCreate builds
 * three tables: ad records (page, position, schedule and jump targets), ad click records (page,
 * position, time and user) and ad-to-user click pairs. Every column except the autoincrement key
 * is declared VARCHAR, so SQLite stores it with text affinity and does not enforce the stated
 * length.
 */
package com.velvora.toelfzj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.toelfzj.app.MyApplication;

public class AdDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Set lazily under the class lock in getInstance, then kept for the life of the process.
	 */
	private static AdDatabaseHelper instance = null;
	private AdDatabaseHelper(Context context) {
		super(context, "toelfzj_ad.db", null, 1);
	}

	/**
	 * Synchronized so two first callers cannot build two helpers; each call returns the same
	 * object, opened on the application context.
	 */
	public synchronized static AdDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AdDatabaseHelper(MyApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("创建了！！！！");
		
		// 广告数据表
		StringBuilder adTable = new StringBuilder();
		// IF NOT EXISTS lets the statement run again without failing when the table is already
		// there.
		adTable.append("CREATE TABLE IF NOT EXISTS ");
		adTable.append("ad_info");
		adTable.append(" ( ");
		adTable.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
		adTable.append("ad_id  VARCHAR(20), ");
		adTable.append("title  VARCHAR(50), ");
		adTable.append("page_code  VARCHAR(30), ");
		adTable.append("position_code  VARCHAR(20), ");
		// Times are stored as text, so SQL comparisons on these columns compare strings.
		adTable.append("start_time  VARCHAR(20), ");
		adTable.append("end_time  VARCHAR(20), ");
		adTable.append("display_duration  VARCHAR(20), ");
		adTable.append("jump_url  VARCHAR(50), ");
		adTable.append("jump_page  VARCHAR(50), ");
		adTable.append("jump_params  VARCHAR(50), ");
		adTable.append("image_url  VARCHAR(50), ");	
		adTable.append("temp1  VARCHAR(30), ");
		adTable.append("temp2  VARCHAR(30)); ");
		
		db.execSQL(adTable.toString());

		
		
		
		// 广告的点击记录
		StringBuilder adClickLog = new StringBuilder();
		adClickLog.append("CREATE TABLE IF NOT EXISTS ");
		adClickLog.append("ad_click_info");
		adClickLog.append(" ( ");
		// There is no unique constraint, so repeated clicks on one ad by one user are kept as
		// separate rows, each with its own key.
		adClickLog.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
		adClickLog.append("ad_id  VARCHAR(20), ");
		adClickLog.append("page  VARCHAR(50), ");
		adClickLog.append("position  VARCHAR(30), ");
		adClickLog.append("click_time  VARCHAR(20), ");
		adClickLog.append("user_id  VARCHAR(20), ");
		adClickLog.append("temp1  VARCHAR(30), ");
		adClickLog.append("temp2  VARCHAR(30)); ");
		
		db.execSQL(adClickLog.toString());

		
		/**
		 * 用户点击广告表
		 */
		StringBuilder userClickLog = new StringBuilder();
		userClickLog.append("CREATE TABLE IF NOT EXISTS ");
		userClickLog.append("user_click_info");
		userClickLog.append(" ( ");
		userClickLog.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
		userClickLog.append("ad_id  VARCHAR(20), ");
		userClickLog.append("user_id  VARCHAR(20), ");
		userClickLog.append("temp1  VARCHAR(30), ");
		userClickLog.append("temp2  VARCHAR(30)); ");
		
		db.execSQL(userClickLog.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

}
