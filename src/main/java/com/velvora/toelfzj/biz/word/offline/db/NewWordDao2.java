/*
 * Opens easy_word.db from the dictionary data directory once, if the file exists, and answers
 * single lookups on e_word. findKey closes the database after each query and reopens it by its
 * saved path on the next call, so one instance can serve many lookups. Without the file, every
 * lookup returns an empty NewWord.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.utils.DictionaryManager;

import java.io.File;

/** Looks a word up by its text in the word database (easy_word.db). */
public class NewWordDao2 {
    private SQLiteDatabase database;

    public NewWordDao2(Context context) {
        DictionaryManager.initDataDir(context);
        File file = new File(DictionaryManager.dataDirPath + "/easy_word.db");
        if (file.exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
        }
    }

    /** The word with this text; a word with no fields set when it is not there. */
    public NewWord findKey(String word) {
        NewWord key = new NewWord();
        if (database != null && !database.isOpen()) {
            database = SQLiteDatabase.openOrCreateDatabase(database.getPath(), null);
        }
        if (database != null) {
            // Only active rows match. If several rows match, the first one the query returns is
            // used.
            Cursor cursor = database.rawQuery("select word_id, word, phonetic, en_phonetic from e_word"
                    + " where word = ? and is_active = 1", new String[]{word});
            // is_active is never set on the result, so it stays 0 even for an active word.
            if (cursor.moveToNext()) {
                key.vocabulary_id = cursor.getInt(0);
                key.word = cursor.getString(1);
                key.ph_am = cursor.getString(2);
                key.ph_en = cursor.getString(3);
            }
            cursor.close();
            database.close();
        }
        return key;
    }
}
