/*
 * Stores word groups as rows of word_group and reads them back as WordGroup objects. save upserts
 * a whole group by wguid. Every finder passes a where clause and an order to the private query,
 * which maps each cursor row to a new WordGroup, and the single-result finders take the first
 * element or null. review_date is kept as yyyy-MM-dd text, so the SQL compares it as a string,
 * which matches calendar order.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The word groups (table word_group). Status 1 is the first study, 2 to 7 the review stages, 8
 * done; a group at status 7 with temp_status 2 is finished.
 */
public class WordGroupStore {
    private static WordGroupStore instance;
    private final WordStoreHelper helper;

    public static synchronized WordGroupStore getInstance(Context context) {
        if (instance == null) {
            instance = new WordGroupStore(WordStoreHelper.getInstance(context));
        }
        return instance;
    }

    private WordGroupStore(WordStoreHelper helper) {
        this.helper = helper;
    }

    /**
     * wguid is the primary key, so CONFLICT_REPLACE replaces an existing row with the same wguid
     * as a whole. Fields that are null on the group are stored as null rather than kept from the
     * old row.
     */
    public void save(WordGroup group) {
        ContentValues values = new ContentValues();
        values.put("wguid", group.wguid);
        values.put("user_id", group.user_id);
        values.put("wtid", group.wtid);
        values.put("known_words", group.known_words);
        values.put("new_words", group.new_words);
        values.put("new_word_count", group.new_word_count);
        values.put("temp_passed_count", group.temp_passed_count);
        values.put("temp_passed_words", group.temp_passed_words);
        values.put("status", group.status);
        values.put("temp_status", group.temp_status);
        // A null is_expired is stored as 0, which query reads back as false.
        values.put("is_expired", group.is_expired != null && group.is_expired ? 1 : 0);
        // Date.toString gives yyyy-MM-dd, the form that the review_date comparisons and
        // Date.valueOf in query depend on.
        values.put("review_date", group.review_date == null ? null : group.review_date.toString());
        // Without a create_time the row gets the current epoch milliseconds, which query turns
        // back into a Timestamp.
        values.put("create_time", group.create_time == null ? System.currentTimeMillis() : group.create_time.getTime());
        values.put("timezone", group.timezone);
        helper.getWritableDatabase().insertWithOnConflict("word_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public WordGroup findByWguid(String wguid) {
        return first(query("wguid = ?", new String[]{wguid}, null));
    }

    /** The group with this id that is still in study or review. */
    public WordGroup findStudyingByWguid(String wguid) {
        return first(query("wguid = ? and status < 8", new String[]{wguid}, null));
    }

    /** The latest group of the user at the first study (status 1). */
    public WordGroup findStudyingGroup(Integer wtid, Integer uid) {
        return first(query("wtid = ? and user_id = ? and status = 1", args(wtid, uid), "create_time desc"));
    }

    public WordGroup findLatestGroup(Integer wtid, Integer uid) {
        // create_time holds epoch milliseconds, so descending order puts the newest group first.
        return first(query("wtid = ? and user_id = ?", args(wtid, uid), "create_time desc"));
    }

    /** The new-word lists of the user's groups that are not finished. */
    public List<String> findUnfinishedNewWords(Integer wtid, Integer uid) {
        List<String> list = new ArrayList<String>();
        // A group whose new_words is null adds a null entry to the list.
        for (WordGroup group : query("wtid = ? and user_id = ? and status < 8 and not (status = 7 and temp_status = 2)",
                args(wtid, uid), null)) {
            list.add(group.new_words);
        }
        return list;
    }

    /** The groups to study or review today: due on or before today, not yet done. */
    public List<WordGroup> findTodayGroups(Integer wtid, Integer uid, Date today) {
        // The day is compared as text. A null review_date never satisfies the comparison, so such
        // groups are left out. Results are ordered oldest first by create_time.
        return query("wtid = ? and user_id = ? and status < 8 and review_date <= ?",
                new String[]{String.valueOf(wtid), String.valueOf(uid), today.toString()}, "create_time");
    }

    /** The groups in review (status 2 to 7) that are not finished, by review date. */
    public List<WordGroup> findPendingGroups(Integer wtid, Integer uid, Date today) {
        // The today parameter is not used. For example, a group at status 7 with temp_status 1 is
        // included, while one at status 7 with temp_status 2 is not.
        return query("wtid = ? and user_id = ? and status >= 2 and status <= 7 and not (status = 7 and temp_status = 2)",
                args(wtid, uid), "review_date, create_time");
    }

    /**
     * Loads every matching row just to count it.
     */
    public int countPendingGroups(Integer wtid, Integer uid, Date today) {
        return findPendingGroups(wtid, uid, today).size();
    }

    /** The reviewed groups of this time zone whose review date has come: they move to the next stage. */
    public List<WordGroup> findDueGroups(Date now, Integer timezone) {
        // The comparison is strictly before now, so a group due on now's day is not returned. Only
        // timezone is filtered, so rows of all users match.
        return query("timezone = ? and status >= 2 and status <= 7 and temp_status = 2 and review_date < ?",
                new String[]{String.valueOf(timezone), now.toString()}, null);
    }

    /** All groups of the user, for the sync. */
    public List<WordGroup> findByUser(Integer uid) {
        return query("user_id = ?", new String[]{String.valueOf(uid)}, "create_time");
    }

    private static String[] args(Integer wtid, Integer uid) {
        return new String[]{String.valueOf(wtid), String.valueOf(uid)};
    }

    /**
     * Returns null for an empty list, so the single-result finders return null when nothing
     * matches.
     */
    private static WordGroup first(List<WordGroup> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The cursor is closed after all rows are read; a null order leaves the row order to SQLite.
     */
    private List<WordGroup> query(String where, String[] args, String order) {
        List<WordGroup> list = new ArrayList<WordGroup>();
        Cursor c = helper.getReadableDatabase().query("word_group", null, where, args, null, null, order);
        while (c.moveToNext()) {
            WordGroup g = new WordGroup();
            g.wguid = c.getString(c.getColumnIndex("wguid"));
            g.user_id = c.getInt(c.getColumnIndex("user_id"));
            g.wtid = c.getInt(c.getColumnIndex("wtid"));
            g.known_words = c.getString(c.getColumnIndex("known_words"));
            g.new_words = c.getString(c.getColumnIndex("new_words"));
            g.new_word_count = c.getInt(c.getColumnIndex("new_word_count"));
            g.temp_passed_count = c.getInt(c.getColumnIndex("temp_passed_count"));
            g.temp_passed_words = c.getString(c.getColumnIndex("temp_passed_words"));
            g.status = c.getInt(c.getColumnIndex("status"));
            g.temp_status = c.getInt(c.getColumnIndex("temp_status"));
            // Any stored value other than 1 reads as false.
            g.is_expired = c.getInt(c.getColumnIndex("is_expired")) == 1;
            String review = c.getString(c.getColumnIndex("review_date"));
            // A null review_date stays null; any other text must be yyyy-MM-dd for Date.valueOf.
            g.review_date = review == null ? null : Date.valueOf(review);
            // create_time is read as epoch milliseconds, matching what save writes.
            g.create_time = new Timestamp(c.getLong(c.getColumnIndex("create_time")));
            g.timezone = c.getInt(c.getColumnIndex("timezone"));
            list.add(g);
        }
        c.close();
        return list;
    }
}
