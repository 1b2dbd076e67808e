package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * Writes error records to t_exception in the offline database. helper is static, so each new
 * instance overwrites the reference shared by all instances.
 */
public class ExceptionDao {
	private static OfflineDatabaseHelper helper;
	private SQLiteDatabase database;

	public ExceptionDao(Context context) {
		helper = OfflineDatabaseHelper.getInstance(context);
	}

	/**
	 * A null bean is ignored. Any failure is logged and swallowed, so the caller gets no sign that
	 * the row was not stored.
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
                // If setTransactionSuccessful was not reached, endTransaction rolls the insert
                // back.
                database.endTransaction();
            }
        }
	}
}
