/*
 * A lazily created helper for "toelfzj_offline.db" at version 2, shared by the whole process. It
 * defines five tables: t_osr, t_wrong_question, t_reading_category, t_behavior and t_exception.
 * onCreate builds all five for a new file. onUpgrade adds only t_exception for files at version 1.
 * Both paths use createExceptionTable, so new and upgraded databases end up with the same
 * t_exception.
 */
package com.velvora.toelfzj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.toelfzj.app.MyApplication;

/**
 * 离线数据库
 */
public class OfflineDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set on the first getInstance call under the class lock and kept for the life of the process.
     */
    private static OfflineDatabaseHelper instance = null;

    private OfflineDatabaseHelper(Context context) {
        super(context, "toelfzj_offline.db", null, 2);
    }

    /**
     * Synchronized, so concurrent first calls still build a single helper. The context argument is
     * not used: the helper is always built from MyApplication.getInstance(), so it does not keep
     * any caller's context.
     */
    public static synchronized OfflineDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDatabaseHelper(MyApplication.getInstance());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema yet, on the first getWritableDatabase or
        // getReadableDatabase call, not when the helper is constructed.
        System.out.println("创建了！！！！");
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("t_osr").append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY,");
        sql.append("uid").append(" VARCHAR(20),");
        sql.append("type").append(" VARCHAR(50),");
        sql.append("parameters").append(" TEXT,");
        sql.append("start_time").append(" VARCHAR(50),");
        sql.append("finish_time").append(" VARCHAR(50)");
        sql.append(");");
        db.execSQL(sql.toString());

        StringBuilder sql1 = new StringBuilder();
        sql1.append("CREATE TABLE IF NOT EXISTS ").append("t_wrong_question").append(" (");
        sql1.append("_id").append(" INTEGER PRIMARY KEY,");
        sql1.append("uid").append(" VARCHAR(20),");
        sql1.append("addTime").append(" VARCHAR(50),");
        sql1.append("question_id").append(" VARCHAR(50)");
        sql1.append(");");
        db.execSQL(sql1.toString());

        StringBuilder sql2 = new StringBuilder();
        sql2.append("CREATE TABLE IF NOT EXISTS ").append("t_reading_category").append(" (");
        sql2.append("_id").append(" INTEGER PRIMARY KEY,");
        sql2.append("uid").append(" VARCHAR(20),");
        sql2.append("type_id").append(" VARCHAR(50),");
        sql2.append("question_total").append(" VARCHAR(20),");
        sql2.append("right_num").append(" VARCHAR(20),");
        sql2.append("finish_num").append(" VARCHAR(20),");
        sql2.append("position").append(" VARCHAR(20),");
        sql2.append("name").append(" TEXT,");
        sql2.append("name_en").append(" TEXT");
        sql2.append(");");
        db.execSQL(sql2.toString());


        //提交行为数据
        StringBuilder sql3 = new StringBuilder();
        sql3.append("CREATE TABLE IF NOT EXISTS ").append("t_behavior").append(" (");
        sql3.append("_id").append(" INTEGER PRIMARY KEY,");
        sql3.append("uid").append(" VARCHAR(20),");
        sql3.append("event_code").append(" VARCHAR(80),");
        sql3.append("parameters").append(" TEXT,");
        sql3.append("happen_time").append(" VARCHAR(50)");
        sql3.append(");");
        db.execSQL(sql3.toString());

        //提交异常数据
        createExceptionTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级了！！！！");
        // The only migration: a version 1 file lacks t_exception. IF NOT EXISTS makes a repeated
        // run harmless.
        if (oldVersion == 1 && newVersion >= 2) {
            createExceptionTable(db);
        }
    }

    /**
     * Shared by onCreate and onUpgrade so that both paths create t_exception with identical
     * columns.
     */
    private void createExceptionTable(SQLiteDatabase db) {
        //提交异常数据
        StringBuilder sql4 = new StringBuilder();
        sql4.append("CREATE TABLE IF NOT EXISTS ").append("t_exception").append(" (");
        sql4.append("_id").append(" INTEGER PRIMARY KEY,");
        sql4.append("uid").append(" VARCHAR(20),");
        sql4.append("error_code").append(" VARCHAR(80),");
        sql4.append("message").append(" TEXT,");
        sql4.append("happen_time").append(" VARCHAR(50)");
        sql4.append(");");
        db.execSQL(sql4.toString());
    }


}
