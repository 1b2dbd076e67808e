/*
 * Stores error events in the offline database's t_exception table and hands them back for upload.
 * insertException appends one row, queryExceptionRecords reads all rows in _id order and reports
 * the last _id seen, and deleteRecords removes rows up to that _id once they have been sent. The
 * three methods are synchronized on the instance and share the database field, which each call
 * reassigns before use.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.offlineService.LocalData;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionDao {
	/**
	 * Static, so every ExceptionDao shares it, and each constructor call assigns it again from
	 * OfflineDatabaseHelper.getInstance.
	 */
	private static OfflineDatabaseHelper helper;
	private SQLiteDatabase database;

	public ExceptionDao(Context context) {
		helper = OfflineDatabaseHelper.getInstance(context);
	}

	/**
	 * Does nothing for a null bean. If the insert fails, the error is logged and
	 * setTransactionSuccessful is skipped, so endTransaction rolls the row back.
	 */
	public synchronized void insertException(ExceptionBean exceptionBean) {
        System.out.println("插入错误事件1111");
        if(exceptionBean != null){
            System.out.println("插入错误事件22222");
            try {
                database = helper.getWritableDatabase();
                database.beginTransaction();
                StringBuilder insertString = new StringBuilder();
                insertString.append("insert into ").append("t_exception");
                insertString.append(" (");
                insertString.append("error_code").append(", ");
                insertString.append("message").append(", ");
                insertString.append("uid").append(", ");
                insertString.append("happen_time").append(") values (?,?,?,?)");
                database.execSQL(insertString.toString(), new Object[] {exceptionBean.error_code,exceptionBean.message,exceptionBean.uid,exceptionBean.happen_time});
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                database.endTransaction();
            }
        }
	}

    /**
     * All stored exception records, oldest first, for ConnectionService's upload:
     * "exceptionRecord" (null when there are none) and "maxID", the highest _id among them.
     */
    public synchronized Map<String, Object> queryExceptionRecords() {
        Map<String, Object> map = new HashMap<String, Object>();
        List<LocalData.ExceptionRecordEntity> list = new ArrayList<LocalData.ExceptionRecordEntity>();
        database = helper.getReadableDatabase();
        Cursor cursor = database.query("t_exception", new String[]{"_id", "uid", "error_code", "message", "happen_time"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            LocalData.ExceptionRecordEntity entity = new LocalData.ExceptionRecordEntity();
            entity.uid = cursor.getString(1);
            entity.error_code = cursor.getString(2);
            entity.message = cursor.getString(3);
            entity.happen_time = cursor.getString(4);
            list.add(entity);
            // Overwritten on each row, so with rows sorted by _id the value left is the largest.
            // With no rows the key is never put, and get("maxID") returns null.
            map.put("maxID", cursor.getString(0));
        }
        cursor.close();
        map.put("exceptionRecord", list.isEmpty() ? null : list);
        return map;
    }

    /**
     * Deletes the uploaded records, those up to maxId.
     */
    public synchronized void deleteRecords(String maxId) {
        database = helper.getWritableDatabase();
        // The bound id is compared with _id<=?, so records with a larger _id, such as those added
        // after the query, stay in the table.
        database.delete("t_exception", "_id<=?", new String[]{maxId});
    }
}
