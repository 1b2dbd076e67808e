/*
 * Owns the word_store.db file and creates its five tables on first open; every store in this
 * package gets its database from this one helper. getInstance keeps the application context, so
 * the helper does not hold on to the caller's context.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local word study data (word_store.db): groups, daily progress, mastered words, study events
 * and the time of the last sync with the server.
 */
public class WordStoreHelper extends SQLiteOpenHelper {
    private static WordStoreHelper instance;

    public static synchronized WordStoreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WordStoreHelper(context.getApplicationContext());
        }
        return instance;
    }

    private WordStoreHelper(Context context) {
        // SQLiteOpenHelper compares version 1 with the file's version to decide between onCreate
        // and onUpgrade.
        super(context, "word_store.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. wguid as TEXT PRIMARY KEY is what
        // lets WordGroupStore.save replace a group by id. Here create_time is an INTEGER of
        // milliseconds, while word_progress stores its day as TEXT.
        db.execSQL("CREATE TABLE word_group (wguid TEXT PRIMARY KEY, user_id INTEGER, wtid INTEGER,"
                + " known_words TEXT, new_words TEXT, new_word_count INTEGER, temp_passed_count INTEGER,"
                + " temp_passed_words TEXT, status INTEGER, temp_status INTEGER, is_expired INTEGER,"
                + " review_date TEXT, create_time INTEGER, timezone INTEGER)");
        db.execSQL("CREATE TABLE word_progress (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                + " wtid INTEGER, word_complete INTEGER, word_studying INTEGER, word_known INTEGER,"
                + " word_new INTEGER, days_studied INTEGER, wgroups INTEGER, create_time TEXT)");
        // complete_words and word_sync are keyed by user_id, so each user has at most one row in
        // each table.
        db.execSQL("CREATE TABLE complete_words (user_id INTEGER PRIMARY KEY, word_list TEXT,"
                + " word_count INTEGER, create_time TEXT)");
        db.execSQL("CREATE TABLE word_event (id INTEGER PRIMARY KEY AUTOINCREMENT, wguid TEXT,"
                + " word_type_id INTEGER, status_from INTEGER, status_to INTEGER, practice_sequence TEXT,"
                + " create_time INTEGER)");
        db.execSQL("CREATE TABLE word_sync (user_id INTEGER PRIMARY KEY, last_upload_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
