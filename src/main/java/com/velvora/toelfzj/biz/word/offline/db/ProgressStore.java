/*
 * Reads and writes the per-day word_progress rows through the shared WordStoreHelper database,
 * using one instance created on the first getInstance call. In practice a row is keyed by wtid,
 * user and the day text in create_time. save deletes any row with that key and then inserts the
 * new one. findLatest returns the newest row, and updateCompleteCount rewrites one counter in
 * place.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velvora.toelfzj.biz.word.offline.bean.Progress;

import java.sql.Date;

/** The user's daily totals of word study (table word_progress), one row a day. */
public class ProgressStore {
    private static ProgressStore instance;
    private final WordStoreHelper helper;

    public static synchronized ProgressStore getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressStore(WordStoreHelper.getInstance(context));
        }
        return instance;
    }

    private ProgressStore(WordStoreHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns null when the pair has no rows. The day text has the form yyyy-MM-dd, so descending
     * string order is descending date order. If two rows share a day, id desc picks the later
     * insert, and the limit of 1 keeps only that row.
     */
    public Progress findLatest(Integer wtid, Integer uid) {
        Cursor c = helper.getReadableDatabase().query("word_progress", null, "wtid = ? and user_id = ?",
                new String[]{String.valueOf(wtid), String.valueOf(uid)}, null, null, "create_time desc, id desc", "1");
        Progress p = null;
        if (c.moveToNext()) {
            p = new Progress();
            p.user_id = uid;
            p.wtid = wtid;
            p.word_complete = c.getInt(c.getColumnIndex("word_complete"));
            p.word_studying = c.getInt(c.getColumnIndex("word_studying"));
            p.word_known = c.getInt(c.getColumnIndex("word_known"));
            p.word_new = c.getInt(c.getColumnIndex("word_new"));
            p.days_studied = c.getInt(c.getColumnIndex("days_studied"));
            p.wgroups = c.getInt(c.getColumnIndex("wgroups"));
            // Date.valueOf needs the yyyy-MM-dd text that save writes; any other text throws
            // IllegalArgumentException.
            p.create_time = Date.valueOf(c.getString(c.getColumnIndex("create_time")));
        }
        c.close();
        return p;
    }

    /** Saves the day's row of the user (replacing the row of that day) and returns it. */
    public Progress save(Progress p) {
        ContentValues values = new ContentValues();
        values.put("user_id", p.user_id);
        values.put("wtid", p.wtid);
        values.put("word_complete", p.word_complete);
        values.put("word_studying", p.word_studying);
        values.put("word_known", p.word_known);
        values.put("word_new", p.word_new);
        values.put("days_studied", p.days_studied);
        values.put("wgroups", p.wgroups);
        // Rebuilding a java.sql.Date keeps only the day in toString, taken in the default time
        // zone, so every save on one day produces the same key. p.create_time must not be null.
        values.put("create_time", new Date(p.create_time.getTime()).toString());
        // Deleting before inserting keeps one row per day; the new row gets a fresh, higher
        // autoincrement id.
        helper.getWritableDatabase().delete("word_progress", "wtid = ? and user_id = ? and create_time = ?",
                new String[]{String.valueOf(p.wtid), String.valueOf(p.user_id), values.getAsString("create_time")});
        helper.getWritableDatabase().insert("word_progress", null, values);
        return p;
    }

    /** Sets the mastered-word count of the user's latest row. */
    public void updateCompleteCount(Integer uid, int count) {
        ContentValues values = new ContentValues();
        values.put("word_complete", count);
        // The target row is the one with the largest id among all of the user's rows, with no wtid
        // filter. When the user has no rows, nothing changes.
        helper.getWritableDatabase().update("word_progress", values,
                "id = (select max(id) from word_progress where user_id = ?)", new String[]{String.valueOf(uid)});
    }
}
