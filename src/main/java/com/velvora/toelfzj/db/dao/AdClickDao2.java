/*
 * Records and checks ad clicks per user in the user_click_info table, keying each row by the ad id
 * and the current user id taken from UserInfo. recordClick writes a row and hasClick looks one up;
 * both are synchronized on the instance and take a database from the static helper field on each
 * call, with recordClick closing it after the insert.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.AdDatabaseHelper;
import com.velvora.toelfzj.utils.LogUtil;

public class AdClickDao2 {
	
	private SQLiteDatabase db;
	
	private static AdDatabaseHelper adDbHelper ;
	
	private Context context;
	
	public AdClickDao2(Context context) {
		adDbHelper = AdDatabaseHelper.getInstance(context);
		this.context = context;
	}
	
	public synchronized void recordClick(String ad_id) {
		db = adDbHelper.getWritableDatabase();
		db.execSQL("insert into user_click_info (ad_id,user_id)  values(?,?)",
                	new Object[]{ad_id,UserInfo.getInstance(context).userId});		
		 db.close();
	}

	public synchronized boolean hasClick(String ad_id) {
		 boolean exist = false;
		 
		 // hasClick returns true when at least one row matches the ad id and current user; a query
		 // exception is logged and leaves the result false.
		 db = adDbHelper.getReadableDatabase(); String sql = "select ad_id from user_click_info where ad_id = ?" +" and user_id = " + UserInfo.getInstance(context).userId ; 
		 
		 try {
			 Cursor cursor = db.rawQuery(sql, new String[]{ad_id});
			 
			 if(cursor.getCount() > 0 )
				 exist =  true;
			 
			 cursor.close();
			 
		 } catch (Exception e) {
			 LogUtil.logDebug("db exception");
		 }

         return exist;
	 }
	
}
