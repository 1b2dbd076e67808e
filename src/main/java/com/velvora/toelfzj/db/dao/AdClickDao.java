/*
 * Records and reads ad click rows in the ad_click_info table through AdDatabaseHelper. Each write
 * opens the writable database and closes it after its statement. queryAll hands back an open
 * cursor, which the caller must close.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.Models.AdClickInfo;
import com.velvora.toelfzj.db.AdDatabaseHelper;

public class AdClickDao {

    private SQLiteDatabase database;
    /**
     * This field is static, so constructing any instance replaces the helper used by every
     * instance.
     */
    private static AdDatabaseHelper adHelper;

    public AdClickDao(Context context){
        adHelper = AdDatabaseHelper.getInstance(context);
    }

    public synchronized Cursor queryAll(){
        database = adHelper.getReadableDatabase();
        return database.rawQuery("select * from ad_click_info", null);
    }

    public synchronized void deleteByAdId(String ad_id, String click_time){
        database = adHelper.getWritableDatabase();
        // The subquery picks at most one matching _id. When duplicate clicks share both ad_id and
        // click_time, one call removes only one of them.
        String sql = "delete from ad_click_info where _id in (select _id from ad_click_info where ad_id = ? and click_time = ? limit 1)";
        database.execSQL(sql, new Object[] {ad_id, click_time});
        database.close();
    }

    public synchronized void insert(AdClickInfo adClickInfo) {
        database = adHelper.getWritableDatabase();
        database.execSQL("insert into ad_click_info (ad_id,page,position,click_time,user_id) values(?,?,?,?,?)"
                , new Object[] {adClickInfo.ad_id, adClickInfo.page, adClickInfo.position, adClickInfo.click_time, adClickInfo.user_id});
        database.close();
    }

}
