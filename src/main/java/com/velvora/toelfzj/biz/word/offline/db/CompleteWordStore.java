/*
 * Keeps one row per user in complete_words: the JSON array of mastered word ids, its count, and
 * the day the row was created. It is a process-wide singleton over the shared WordStoreHelper.
 * save overwrites the row through CONFLICT_REPLACE, and findByUser rebuilds the bean or returns
 * null for a user with no row.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.biz.word.offline.bean.CompleteWords;

import java.sql.Date;

/** The words each user has mastered (table complete_words, one row a user). */
public class CompleteWordStore {
    private static CompleteWordStore instance;
    private final WordStoreHelper helper;

    /**
     * Synchronized so that two threads cannot each build an instance. The first caller's context
     * decides which helper is used.
     */
    public static synchronized CompleteWordStore getInstance(Context context) {
        if (instance == null) {
            instance = new CompleteWordStore(WordStoreHelper.getInstance(context));
        }
        return instance;
    }

    private CompleteWordStore(WordStoreHelper helper) {
        this.helper = helper;
    }

    public CompleteWords findByUser(Integer uid) {
        Cursor c = helper.getReadableDatabase().query("complete_words", null, "user_id = ?",
                new String[]{String.valueOf(uid)}, null, null, null);
        CompleteWords words = null;
        if (c.moveToNext()) {
            words = new CompleteWords();
            words.user_id = uid;
            words.word_list = c.getString(c.getColumnIndex("word_list"));
            words.word_count = c.getInt(c.getColumnIndex("word_count"));
            // create_time is stored as yyyy-mm-dd text, which Date.valueOf parses back. A null
            // column stays null.
            String time = c.getString(c.getColumnIndex("create_time"));
            words.create_time = time == null ? null : Date.valueOf(time);
        }
        c.close();
        return words;
    }

    public void save(CompleteWords words) {
        ContentValues values = new ContentValues();
        values.put("user_id", words.user_id);
        values.put("word_list", words.word_list);
        values.put("word_count", words.word_count);
        // Wrapping the value in java.sql.Date makes toString give only yyyy-mm-dd with no time,
        // which is the form findByUser parses.
        values.put("create_time", words.create_time == null ? null : new Date(words.create_time.getTime()).toString());
        helper.getWritableDatabase().insertWithOnConflict("complete_words", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
