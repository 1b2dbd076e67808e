/*
 * Keeps one row per lesson id in a private SQLite database and maps rows to and from LessonBean.
 * saveLesson inserts or overwrites a row by id, and findLesson reads a row back by id.
 */
package com.velvora.framework.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.framework.db.bean.LessonBean;

/**
 * The recorded lessons on the device (table lesson).
 */
public class LessonDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "framework_lesson.db";

    public LessonDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lesson_id is the primary key, so at most one row exists per lesson, and saveLesson
        // relies on this to overwrite.
        db.execSQL("CREATE TABLE lesson (lesson_id TEXT PRIMARY KEY, lesson_type TEXT, base_dir TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public LessonBean findLesson(String lessonId) {
        Cursor cursor = getReadableDatabase().query("lesson", new String[]{"lesson_id", "lesson_type", "base_dir"},
                "lesson_id = ?", new String[]{lessonId}, null, null, null);
        try {
            // An id with no row yields null, and the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LessonBean bean = new LessonBean();
            // Column indexes follow the projection order above: 0 is the id, 1 the type, 2
            // base_dir.
            bean.lesson_id = cursor.getString(0);
            bean.lesson_type = cursor.getString(1);
            bean.base_dir = cursor.getString(2);
            return bean;
        } finally {
            cursor.close();
        }
    }

    public void saveLesson(LessonBean bean) {
        ContentValues values = new ContentValues();
        values.put("lesson_id", bean.lesson_id);
        values.put("lesson_type", bean.lesson_type);
        values.put("base_dir", bean.base_dir);
        // CONFLICT_REPLACE deletes any existing row with the same lesson_id and inserts this one,
        // so saving the same lesson twice keeps only the latest values.
        getWritableDatabase().insertWithOnConflict("lesson", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
