/*
 * Keeps one SQLiteOpenHelper for the task database file, created on first use through getInstance
 * and always built on the application context. When the file is first created, onCreate adds two
 * tables: t_task_detail with one row per task, and t_task_question with per-question records keyed
 * by uid and task_id. Upgrades leave the schema as it is.
 */
package com.velvora.toelfzj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.toelfzj.app.MyApplication;

public class TaskDbHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "toelfzj_task.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it runs
     * onUpgrade, which here only prints a message, so existing installs would get no new columns.
     */
    private final static int VERSION = 1;
    /**
     * Created lazily under the class lock in getInstance and shared by every caller for the life
     * of the process.
     */
    private static TaskDbHelper instance = null;

    /**
     * 始终使用 MyApplication.getInstance()，传入的 context 不会被使用
     */
    public static synchronized TaskDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDbHelper(MyApplication.getInstance());
        }
        return instance;
    }

    private TaskDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建了！！！！");
        // Both statements use IF NOT EXISTS, so running them against a file that already has these
        // tables changes nothing.
        StringBuilder taskDetailSql = new StringBuilder();
        taskDetailSql.append("CREATE TABLE IF NOT EXISTS ").append("t_task_detail").append(" (").append(
                "_id").append(" INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),").append(
                "task_id").append(" INTEGER,").append("task_type").append(" VARCHAR(50),").append(
                "question_set_id").append(" VARCHAR(50),").append("wguids").append(" VARCHAR(50),")
               .append("need_new_word").append(" VARCHAR(50),").append("used_tiem").append(" VARCHAR(50),").append(
                "target_right_question_num").append(" VARCHAR(50),").append("question_set_desc")
               .append(" VARCHAR(50)").append(");");

        db.execSQL(taskDetailSql.toString());

        StringBuilder taskQuestionSql = new StringBuilder();
        taskQuestionSql.append("CREATE TABLE IF NOT EXISTS ").append("t_task_question").append(" (").append(
                "_id").append(" INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),").append(
                "task_id").append(" INTEGER,").append("question_id").append(" INTEGER,").append(
                "question_set_id").append(" INTEGER,").append("question_type").append(" VARCHAR(50),").append(
                "question_isrigth").append(" BOOLEAN,").append("question_desc").append(" TEXT,").append(
                "question_data").append(" TEXT").append(");");

        db.execSQL(taskQuestionSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级了！！！！");
    }
}
