/*
 * Keeps learning records in the offline database's t_osr table, scoped by the logged-in user's id
 * from UserInfo. insertOsr appends a record and countOsr counts the user's rows.
 * queryLearningRecords and deleteRecords form the upload cycle: the first reads the user's rows in
 * _id order, and the second deletes those up to the last _id read. Each method is synchronized on
 * the instance and reassigns the shared database field before use.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.offlineService.LocalData;
import com.velvora.toelfzj.utils.LogUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OsrDao {
	/**
	 * Static, so it is shared across instances and reassigned from
	 * OfflineDatabaseHelper.getInstance by every constructor.
	 */
	private static OfflineDatabaseHelper helper;
	private SQLiteDatabase database;
	/**
	 * Kept so deleteRecords can look up the current user id; countOsr and queryLearningRecords use
	 * the context passed to them instead.
	 */
	private Context context;

	public OsrDao(Context context) {
		helper = OfflineDatabaseHelper.getInstance(context);
		this.context = context;
	}

	public synchronized void insertOsr(OsrBean osr) {
		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();
			StringBuilder insertString = new StringBuilder();
			insertString.append("insert into ").append("t_osr");
			insertString.append(" (");
            insertString.append("finish_time").append(", ");
			insertString.append("parameters").append(", ");
			insertString.append("start_time").append(", ");
			insertString.append("type").append(", ");
			insertString.append("uid").append(") values (?,?,?,?,?)");
			// Values are bound in the same order as the column list above: finish_time,
			// parameters, start_time, type, uid.
			database.execSQL(insertString.toString(), new Object[] {osr.finish_time,osr.parameters,osr.start_time,osr.type,osr.uid});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.logException(e);
            // The finally block still runs after this return, and because setTransactionSuccessful
            // was not reached the insert is rolled back.
            return;
		} finally {
			database.endTransaction();
		}
        
	}

    public synchronized int countOsr(Context context){
        database = helper.getReadableDatabase();
        int uid = UserInfo.getInstance(context).userId;
        // The int user id is bound as text, so user 42 matches rows whose uid is "42".
        Cursor query = database.query("t_osr", null, "uid=?", new String[] { "" + uid },
                null, null, null);
        int count = 0;
        if(query != null){
        count =  query.getCount();
        }
        query.close();
        return count;
    }

    /**
     * The current user's records, oldest first, for ConnectionService's upload: "learningRecord"
     * (null when there are none) and "maxID", the highest _id among them. The rows are the same
     * whether or not the user is logging out (isQuit).
     */
    public synchronized Map<String, Object> queryLearningRecords(Context context, boolean isQuit) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<LocalData.LearningRecordEntity> list = new ArrayList<LocalData.LearningRecordEntity>();
        database = helper.getReadableDatabase();
        Cursor cursor = database.query("t_osr", new String[]{"_id", "uid", "type", "parameters", "start_time", "finish_time"},
                "uid=?", new String[]{"" + UserInfo.getInstance(context).userId}, null, null, "_id");
        while (cursor.moveToNext()) {
            LocalData.LearningRecordEntity entity = new LocalData.LearningRecordEntity();
            entity.uid = cursor.getString(1);
            entity.type = cursor.getString(2);
            // The stored parameters text is parsed with fastjson into a JSON object, so each
            // entity carries structured parameters rather than the raw string.
            entity.parameters = JSON.parseObject(cursor.getString(3));
            entity.start_time = cursor.getString(4);
            entity.finish_time = cursor.getString(5);
            list.add(entity);
            map.put("maxID", cursor.getString(0));
        }
        cursor.close();
        map.put("learningRecord", list.isEmpty() ? null : list);
        return map;
    }

    /**
     * Deletes the current user's uploaded records, those up to maxId.
     */
    public synchronized void deleteRecords(String maxId) {
        database = helper.getWritableDatabase();
        database.delete("t_osr", "_id<=? and uid=?",
                new String[]{maxId, "" + UserInfo.getInstance(context).userId});
    }
}
