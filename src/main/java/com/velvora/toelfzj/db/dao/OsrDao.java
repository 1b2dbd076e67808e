package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * Stores records in t_osr in the offline database. helper is static and is overwritten by every
 * constructor call.
 */
public class OsrDao {
	private static OfflineDatabaseHelper helper;
	private SQLiteDatabase database;

	public OsrDao(Context context) {
		helper = OfflineDatabaseHelper.getInstance(context);
	}

	/**
	 * Failures, including a null osr, are caught and logged, never thrown. The caller cannot tell
	 * whether the row was written.
	 */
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
			database.execSQL(insertString.toString(), new Object[] {osr.finish_time,osr.parameters,osr.start_time,osr.type,osr.uid});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.logException(e);
            // finally still runs after this return. Because the transaction was never marked
            // successful, the insert is rolled back.
            return;
		} finally {
			database.endTransaction();
		}
        
	}

    /**
     * Counts rows only for the uid held by UserInfo at call time, not for a uid the caller passes.
     * The uid is bound as its decimal text.
     */
    public synchronized int countOsr(Context context){
        database = helper.getReadableDatabase();
        int uid = UserInfo.getInstance(context).userId;
        Cursor query = database.query("t_osr", null, "uid=?", new String[] { "" + uid },
                null, null, null);
        int count = 0;
        if(query != null){
        count =  query.getCount();
        }
        query.close();
        return count;
    }
}
