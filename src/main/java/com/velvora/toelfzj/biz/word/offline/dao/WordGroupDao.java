package com.velvora.toelfzj.biz.word.offline.dao;

import android.content.Context;
import android.database.Cursor;

import com.velvora.toelfzj.biz.word.offline.db.WordStoreHelper;

/** Reads the time of the user's last word sync with the server (0 before the first). */
public class WordGroupDao {
    private final WordStoreHelper helper;

    public WordGroupDao(Context context) {
        helper = WordStoreHelper.getInstance(context);
    }

    public long getLastUploadTime(int uid) {
        Cursor c = helper.getReadableDatabase().query("word_sync", new String[]{"last_upload_time"},
                "user_id = ?", new String[]{String.valueOf(uid)}, null, null, null);
        long time = c.moveToNext() ? c.getLong(0) : 0;
        c.close();
        return time;
    }
}
