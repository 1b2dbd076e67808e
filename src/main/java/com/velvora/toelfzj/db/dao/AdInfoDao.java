/*
 * Stores and trims the ad_info table through AdDatabaseHelper. Callers can pair count with
 * deleteOldest to cap the table size, because deleteOldest removes rows in _id order. Each method
 * keeps the handle it opens in database, and close shuts that handle.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.db.AdDatabaseHelper;

public class AdInfoDao {

    private SQLiteDatabase database;
    private static AdDatabaseHelper adHelper;

    public AdInfoDao(Context context){
        adHelper = AdDatabaseHelper.getInstance(context);
    }

    /**
     * 删除 _id 最小的 count 条记录
     */
    public synchronized void deleteOldest(int count){
        database = adHelper.getWritableDatabase();
        // Limit 0,count takes the first count rows by ascending _id: with ids 3, 5 and 9 and a
        // count of 2, rows 3 and 5 go. A count of 0 deletes nothing, while SQLite reads a negative
        // limit as no limit and deletes every row.
        String sql = "delete from ad_info where _id in (select _id from ad_info order by _id limit 0," + count + ")";
        database.execSQL(sql);
        database.close();
    }

    public synchronized int count(){
        database = adHelper.getReadableDatabase();
        // Counts by loading all rows into a cursor and reading getCount, then closes both the
        // cursor and the database.
        Cursor cursor = database.rawQuery("select * from ad_info", null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    public synchronized Cursor queryAll(){
        database = adHelper.getReadableDatabase();
        return database.rawQuery("select * from ad_info", null);
    }

    public synchronized void close(){
        if (database != null) {
            database.close();
        }
    }

    public synchronized void insert(AdInfo adInfo) {
        database = adHelper.getWritableDatabase();
        database.execSQL("insert into ad_info (ad_id,title,page_code,position_code,start_time, end_time, display_duration, jump_url, jump_page, jump_params, image_url)" +
                " values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] {adInfo.ad_id, adInfo.title, adInfo.page_code, adInfo.position_code, adInfo.start_time,
                adInfo.end_time, adInfo.display_duration, adInfo.jump_url, adInfo.jump_page, adInfo.jump_params, adInfo.image_url});
        database.close();
    }
}
